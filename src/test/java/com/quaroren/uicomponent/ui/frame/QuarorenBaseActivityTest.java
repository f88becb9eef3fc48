/*
 * Drives a minimal subclass of the base screen through Robolectric. It checks that the navigator
 * bar and content come from its hook methods, and that request results reach the matching callback
 * method. It also checks that confirm dialogs route clicks and close, and that results arriving
 * after destruction are dropped. Screen supplies the hooks and keeps what it receives, Recorder
 * logs callback names in order, and settle waits and drains the paused main looper so that request
 * results can arrive before assertions.
 */
package com.quaroren.uicomponent.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The base screen frame: navigator bar and content from the hooks, requests reported on the callback's hooks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuarorenBaseActivityTest {

    /**
     * Screen gives the web view layout as content and string resources for the title and right
     * button, whose texts the first test reads back as 网络异常 and 确定.
     */
    public static class Screen extends QuarorenBaseActivity {
        /**
         * Holds the container passed to onCreateContentView, so a test can look up the inflated
         * content inside it.
         */
        View content;
        int rightClicks;

        @Override
        public int getContentLayoutRes() {
            return R.layout.activity_web_view;
        }

        @Override
        public int getTitleResId() {
            return R.string.quaroren_net_err_title;
        }

        @Override
        public int getNavigationRightBtnTextId() {
            return R.string.quaroren_dialog_ok;
        }

        @Override
        public void onCreateContentView(View parentContainer) {
            content = parentContainer;
        }

        @Override
        public void onNavigationRightBtnClick(View v) {
            rightClicks++;
        }
    }

    /**
     * Each hook appends a fixed tag, so one list shows which callbacks a request reached and, for
     * success, with what value.
     */
    static class Recorder extends RequestCallback<String> {
        final List<String> calls = new ArrayList<String>();

        @Override public void onSuccess(String r) { calls.add("success:" + r); }
        @Override public void onError(ExecuteException e) { calls.add("error"); }
        @Override public void onTimeout(ExecuteException e) { calls.add("timeout"); }
        @Override public void onServerError(ExecuteException e) { calls.add("server"); }
        @Override public void onAuthError(ExecuteException e) { calls.add("auth"); }
        @Override public void onNetworkError(ExecuteException e) { calls.add("network"); }
    }

    /**
     * Alternates 20 ms sleeps with draining the paused main looper, 50 times (about one second in
     * all), so work finishing outside the looper can post its result and have it run before the
     * assertions.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void buildsNavigatorAndContentFromHooks() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertEquals("网络异常", ((TextView) screen.findViewById(R.id.nvg_title)).getText().toString());
        assertEquals("确定", ((TextView) screen.findViewById(R.id.nvg_right_btn)).getText().toString());
        // rightButtonView and titleView are base-class fields, read directly because the test
        // shares the class's package.
        assertEquals(View.VISIBLE, screen.rightButtonView.getVisibility());
        assertTrue(screen.content.findViewById(R.id.wa_wv) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.ab_fl_sys_msg).getVisibility());

        screen.rightButtonView.performClick();
        assertEquals(1, screen.rightClicks);
        screen.setNavigatorTitle("1/3");
        assertEquals("1/3", screen.titleView.getText().toString());
        // The left navigator button finishes the activity, which the test sees through
        // isFinishing.
        screen.findViewById(R.id.nvg_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void requestResultAndTimeoutReachTheirHooks() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Recorder ok = new Recorder();
        // Both executeRequest and executeRequestSerial are used. The serial request throws an
        // ExecuteException wrapping a SocketTimeoutException, and the test expects only onTimeout
        // from it, with no onError as well.
        screen.executeRequest(new Executable<String>() {
            @Override
            public String execute() {
                return "done";
            }
        }, ok);
        Recorder slow = new Recorder();
        screen.executeRequestSerial(new Executable<String>() {
            @Override
            public String execute() throws ExecuteException {
                throw new ExecuteException("slow", new SocketTimeoutException("read timed out"));
            }
        }, slow);
        settle();

        assertEquals("[success:done]", ok.calls.toString());
        assertEquals("[timeout]", slow.calls.toString());
    }

    @Test
    public void confirmDialogButtonsCallTheirSideAndClose() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<String> clicks = new ArrayList<String>();
        // The content argument is null, and the test checks below that this leaves the content
        // view GONE; the false flag is passed through unchecked.
        screen.showConfirmDialog("删除这张照片？", null, "取消", "删除", false,
                new QuarorenConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View v) {
                        clicks.add("cancel");
                    }

                    @Override
                    public void onConfirm(View v) {
                        clicks.add("confirm");
                    }
                }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
        assertTrue(screen.isDialogShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dxc_tv_content).getVisibility());

        // dxc_btn_right is the confirm side: clicking it calls only onConfirm and, with
        // BOTHDISMISS, closes the dialog.
        dialog.findViewById(R.id.dxc_btn_right).performClick();
        assertEquals("[confirm]", clicks.toString());
        assertFalse(screen.isDialogShowing());
    }

    @Test
    public void resultsAfterTheScreenIsDestroyedAreDropped() throws Exception {
        // Kept as a controller so the test can take the screen through pause, stop and destroy
        // right after starting the request.
        org.robolectric.android.controller.ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Recorder late = new Recorder();
        c.get().executeRequest(new Executable<String>() {
            @Override
            public String execute() {
                return "late";
            }
        }, late);
        c.pause().stop().destroy();
        settle();
        // Even after settle no hook fires, so a result that arrives once the activity is destroyed
        // is discarded.
        assertTrue(late.calls.isEmpty());
    }
}
