/*
 * Exercises the share sheet under Robolectric, with a StandInServer started for each test. For
 * each of three channels the test taps a fresh ShareDialogActivity and feeds the reply back by
 * that channel's route. It then waits for the sheet to finish and reads the title text from the
 * latest toast. A second test runs the WeChat thumbnail shrinker with a size limit it cannot meet.
 */
package com.quaroren.emailyzkz.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.wxapi.WXEntryActivity;
import com.quaroren.sharesdk.wx.WxImageUtil;
import com.quaroren.standin.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app to WeChat, QQ and Weibo: each stand-in answers sent and the sheet shows success and closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 300 rounds of main-looper idle and a 20 ms sleep, about six seconds. A timeout returns
     * quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message from the title view inside the toast's custom layout. Returns null when no
     * toast has been shown, which lets the assertion fail cleanly.
     */
    private static String resultText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.share_dialog_layout_title)).getText().toString();
    }

    /**
     * Pops the next started activity intent, polling until one appears. It fails the test if none
     * does.
     */
    private static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void shareToWeChatQqAndWeiboAnswersSent() throws Exception {
        // WeChat friends: WeChat answers through WXEntryActivity, which forwards the result by broadcast
        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
        sheet.findViewById(R.id.activity_share_dialog_wx_friends).performClick();
        // Creating WXEntryActivity with the captured intent plays back WeChat's reply.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();
        final ShareDialogActivity wx = sheet;
        // Polls until the forwarded result reaches the sheet and the sheet closes itself.
        await(wx::isFinishing);
        assertTrue(wx.isFinishing());
        assertEquals("分享成功", resultText());

        // QQ answers on its listener
        ShadowToast.reset();
        final ShareDialogActivity qq = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
        qq.findViewById(R.id.activity_share_dialog_qq).performClick();
        // There is no launched activity to play back here, so the test only waits for the sheet to
        // close.
        await(qq::isFinishing);
        assertEquals("分享成功", resultText());

        // Weibo answers with a new intent to the sheet
        ShadowToast.reset();
        ActivityController<ShareDialogActivity> weibo = Robolectric.buildActivity(ShareDialogActivity.class).setup();
        weibo.get().findViewById(R.id.activity_share_dialog_wb).performClick();
        // Delivers the captured intent to the same sheet instance that made the request.
        weibo.newIntent(nextStarted());
        await(weibo.get()::isFinishing);
        assertEquals("分享成功", resultText());
    }

    /**
     * This test has no assertion. It passes as long as compressToSize returns without throwing
     * when given a limit of 0.
     */
    @Test
    public void shrinkingAThumbStillTooLargeAtLowestQualityStopsThere() {
        // a 1000x1000 thumb is still over 0 KB at quality 0
        WxImageUtil.compressToSize(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888), 0);
    }
}
