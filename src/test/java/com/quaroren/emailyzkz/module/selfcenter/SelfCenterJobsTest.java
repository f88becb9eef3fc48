package com.quaroren.emailyzkz.module.selfcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.wxapi.WXEntryActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.feebacksdk.FeedbackContentRequest;
import com.quaroren.net.enduser.UnbindWxAccountRequest;
import com.quaroren.standin.StandInServer;
import com.quaroren.widget.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self centre as the launcher path reaches it, "about us", and sending feedback with pictures. */
@RunWith(RobolectricTestRunner.class)
public class SelfCenterJobsTest {
    /**
     * Started fresh for each test. Feedback, bindings and logins all go to it.
     */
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
     * Runs due main-looper tasks and sleeps 20 ms, for up to 300 rounds, then idles once more. It
     * never throws on timeout.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the part of a cell row that holds its click listener. */
    private static boolean tap(View view) {
        // Searches depth first, children in order, and clicks the first view that has a listener.
        // It returns false when no view in the tree has one.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tap(group.getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void selfCenterShowsSignedOutAndOpensAboutUs() throws Exception {
        // On a fresh install nobody is signed in, so the name row shows the tap-to-sign-in prompt
        // and the unbind row is hidden.
        SelfCenterActivity center = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
        assertEquals("点击登录", ((TextView) center.findViewById(R.id.asc_tv_login_name)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.asc_cbiv_unbind).getVisibility());

        tap(center.findViewById(R.id.asc_cbiv_about_us));
        Intent about = shadowOf(center).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The version text starts with the "current version" label.
        assertTrue(((TextView) aboutUs.findViewById(R.id.au_tv_version)).getText().toString().startsWith("当前版本"));
    }

    /**
     * Writes a blank 16 × 16 PNG to the cache dir under the given name and returns its absolute
     * path. Distinct names keep the two pictures apart.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        FileOutputStream out = new FileOutputStream(file);
        javax.imageio.ImageIO.write(img, "png", out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void feedbackNeedsTextAndIsSentWithTwoPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        // The screenshot extra gives the page its first picture, the same way the screenshot
        // bubble does.
        intent.putExtra("extra_key_screen_shot_pic", picture("shot.png"));
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        // the second picture comes from the album picker
        FlowLayout photos = (FlowLayout) activity.findViewById(R.id.photo_list);
        // The last child of the photo row is the cell that opens the album picker.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture("album.png"));
        // Delivers the picker's answer under the select_pic_list key the page reads, adding the
        // second picture.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_pic_list", picked));

        EditText text = (EditText) activity.findViewById(R.id.feedbackET);
        EditText contact = (EditText) activity.findViewById(R.id.contackET);
        View submit = activity.findViewById(R.id.btn_appfeedback_submit);
        contact.setText("13800138000");
        submit.performClick();
        // With only the contact filled in, submit is refused and the toast asks for the feedback
        // text.
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());

        text.setText("照片背景颜色不对");
        submit.performClick();
        // Sending is asynchronous, so the test waits for the thank-you toast.
        await(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        // Reads the user's feedback back from the server and checks that the submitted text is
        // there.
        List<String> sent = new FeedbackContentRequest(String.valueOf(RemPrefEver.getInstance().getUserId())).execute().getData();
        assertNotNull(sent);
        assertTrue(sent.toString(), sent.toString().contains("照片背景颜色不对"));
    }

    /** Signs in through the self centre's login row and WeChat, as a new user would; returns the self centre shown after. */
    private SelfCenterActivity signIn() throws Exception {
        // the splash's background login, as on the start path
        Thread splashLogin = new Thread(() -> new TeaKeyLoginTask(RuntimeEnvironment.getApplication(), 1).login());
        // The login runs on its own thread. The join is capped at 60 s, and the test goes on even
        // if the login has not finished.
        splashLogin.start();
        splashLogin.join(60000);
        SelfCenterActivity center = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
        // While signed out, the login row starts the WeChat login page for a result.
        center.findViewById(R.id.asc_brl_logout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(OnlyWxAuthorizedLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(OnlyWxAuthorizedLoginActivity.class, login.intent).setup().get();
        ((android.widget.CheckBox) page.findViewById(R.id.cal_check)).setChecked(true);
        // The agreement box is ticked first, as the login button is pressed only after it.
        page.findViewById(R.id.cal_btn).performClick();
        // WeChat answers by starting the app's WXEntryActivity with the login code
        final Intent[] fromWeChat = new Intent[1];
        // The WeChat answer is started outside the login page, so the test polls the application's
        // started intents.
        await(() -> (fromWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WXEntryActivity.class.getName(), fromWeChat[0].getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat[0]).setup();
        await(page::isFinishing);
        // The failure message carries the last toast, which shows why the page did not finish with
        // RESULT_OK.
        assertEquals(activityError(), Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Hands the login result back to the first self centre. A new one is then built so its
        // setup reads the stored binding.
        shadowOf(center).receiveResult(login.intent, Activity.RESULT_OK, null);
        return Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
    }

    @Test
    public void weChatSignInShowsTheSelfCentreSignedInOpensAccountSettingsAndUnbindSignsOut() throws Exception {
        SelfCenterActivity again = signIn();
        // The name row must show the stored WeChat nickname, and the next check proves that
        // nickname is not empty.
        assertEquals(RemWxAuthorizedPrefEver.getInstance().getNickName(),
                ((TextView) again.findViewById(R.id.asc_tv_login_name)).getText().toString());
        assertTrue(RemWxAuthorizedPrefEver.getInstance().getNickName().length() > 0);

        // Once signed in, the same row opens account settings instead of the login page.
        again.findViewById(R.id.asc_brl_logout).performClick();
        Intent account = shadowOf(again).getNextStartedActivity();
        assertEquals(AccountSettingActivity.class.getName(), account.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class, account).setup().get();
        assertEquals(RemWxAuthorizedPrefEver.getInstance().getNickName(),
                ((TextView) settings.findViewById(R.id.as_tv_name)).getText().toString());

        tap(again.findViewById(R.id.asc_cbiv_unbind));
        // Unbinding reaches the server first, so the test waits for the local binding flag to
        // clear. The same activity must then show the signed-out state.
        await(() -> !RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess());
        assertFalse(activityError(), RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess());
        assertEquals("点击登录", ((TextView) again.findViewById(R.id.asc_tv_login_name)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.asc_cbiv_unbind).getVisibility());
    }

    @Test
    public void accountSettingsSignOutRemovesTheServerBinding() throws Exception {
        SelfCenterActivity center = signIn();
        // The union id is read before signing out, which is what the final server check needs.
        String unionId = RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId();
        center.findViewById(R.id.asc_brl_logout).performClick();
        final Activity settings = Robolectric.buildActivity(AccountSettingActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.as_bt_logout).performClick();
        // Signing out asks for confirmation, and the latest dialog's confirm button carries it
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        await(settings::isFinishing);

        assertTrue(activityError(), settings.isFinishing());
        assertFalse(RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess());
        // the server no longer holds the binding: unbinding it again is refused
        assertFalse(new UnbindWxAccountRequest(RemPrefEver.getInstance().getUserId(), unionId, null).execute().getData());
    }

    /**
     * Builds an assertion message that includes the latest toast text, so a failed step shows what
     * the app reported.
     */
    private static String activityError() {
        return "login page result; last toast: " + ShadowToast.getTextOfLatestToast();
    }
}
