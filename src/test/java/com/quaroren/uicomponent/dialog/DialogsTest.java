/*
 * Checks three dialogs on a bare Robolectric activity. The first is a message dialog's texts and
 * its closing button. The second is a message dialog class that closes itself after a timeout. The
 * third is a loading dialog that closes and raises a toast when handed an error. The main looper
 * is paused, so timed work runs only when the test advances it with idleFor.
 */
package com.quaroren.uicomponent.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.uicomponent.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Message and loading dialogs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DialogsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets a freshly
     * set-up activity to use as the dialogs' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void messageDialogShowsTitleAndMessageAndButtonCloses() {
        // A one-element array lets the anonymous listener count clicks, because it can only
        // capture effectively final locals.
        final int[] clicks = new int[1];
        MessageDialog dialog = new MessageDialog(activity, "提示", "照片已保存", "知道了", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dxa_tv_title)).getText().toString());
        assertEquals("照片已保存", ((TextView) dialog.findViewById(R.id.dxa_tv_content)).getText().toString());
        TextView button = (TextView) dialog.findViewById(R.id.dxa_btn);
        assertEquals("知道了", button.getText().toString());

        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timedMessageDialogClosesItself() {
        com.prileria.layouts.dialog.MessageDialog dialog =
                new com.prileria.layouts.dialog.MessageDialog(activity, "保存失败", null, null, null);
        // With a timeout of 3, the dialog is still open after 2 seconds of looper time and closed
        // after 4, so the close falls between those two points.
        dialog.setTimeout(3);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogAsTaskProgressClosesOnErrorWithItsMessage() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("正在提交订单");
        dialog.show();
        assertEquals("正在提交订单", ((TextView) dialog.findViewById(R.id.dxcp_tv)).getText().toString());
        // The loading dialog is shown as not cancelable, so back or an outside touch is not meant
        // to close it.
        assertFalse(shadowOf(dialog).isCancelable());

        // showError both dismisses the dialog and shows the exception's first argument as a toast;
        // the second argument is not checked here.
        dialog.showError(new ProgressErrorException("网络异常", "io"));
        assertFalse(dialog.isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
