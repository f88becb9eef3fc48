/*
 * Tests the studio submit flow against a server that StandInServer.startRouted starts fresh for
 * each test and stops afterwards. Each test first uploads a JPEG synchronously through
 * CertPhotoUploader2 to get a photo ID, then opens the studio screen, either as its own activity
 * or as CredStudioSubmitPhotoFragment hosted in EmptyActivity. Holding the server's store lock
 * delays the server's answers, so back presses, exit questions and injected results can be placed
 * before the upload finishes. Upload threads are found by the frames on their stacks and joined
 * before the results are checked.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.certsubmit.upload.CertPhotoUploader2;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.net.photosubmit.response.Certificate;
import com.quaroren.standin.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Submit one photo: the original goes to the cloud album, then the studio screen uploads it for a type and district until it is analysed. */
@RunWith(RobolectricTestRunner.class)
public class CertSubmitJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so one test's uploads do not carry over to the next.
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() throws Exception {
        // lets the upload's background template prefetch finish while the server still answers
        for (int i = 0; i < 100; i++) {
            // About 100 rounds of 20 ms, roughly 2 s, spent idling the main looper before the
            // server is stopped.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
    }

    @Test
    public void photoOfChosenTypeIsUploadedAnalysedAndDone() throws Exception {
        // A 358 x 441 image, filled with one colour so the stored copy can be checked pixel by
        // pixel.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(358, 441, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(200, 160, 140));
        g.fillRect(0, 0, 358, 441);
        g.dispose();
        File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "original.jpg");
        javax.imageio.ImageIO.write(img, "jpg", original);
        Uri uri = Uri.fromFile(original);
        // upload() returns its response directly, so the photo ID is ready on the next line.
        long photoId = new CertPhotoUploader2(RuntimeEnvironment.getApplication(), uri).upload().getData().getPhotoId();
        assertTrue(photoId > 0);

        DistrictCertType certType = new DistrictCertType();
        certType.setBaseId("C07");
        certType.setCode("C07");
        certType.setTitle("居民身份证");
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        CredPhotoSubmitParam param = submitParamFor(photoId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CredStudioSubmitPhotoActivity.class)
                .putExtra("uploadparam", param).putExtra("certType_key", certType)
                .putExtra("district_key", district).putExtra("credorignal_uri", uri);
        Activity studio = Robolectric.buildActivity(CredStudioSubmitPhotoActivity.class, intent).setup().get();
        // Polls for up to 1500 rounds of 20 ms, about 30 s, until the screen finishes on its own.
        for (int i = 0; i < 1500 && !studio.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(studio).getResultCode());
        String picno = shadowOf(studio).getResultIntent().getStringExtra("picno");
        assertNotNull(picno);
        // the server holds the user's picture itself: its size and colour
        java.awt.image.BufferedImage stored = javax.imageio.ImageIO.read(new java.net.URL(CredPhotoUrl.certPhotoUrl(picno)));
        assertEquals(358, stored.getWidth());
        assertEquals(441, stored.getHeight());
        // (179, 220) is the middle of the 358 x 441 image: 358 / 2 = 179, and 441 / 2 = 220.5,
        // which rounds down to 220.
        java.awt.Color c = new java.awt.Color(stored.getRGB(179, 220));
        // Each channel may differ by less than 8, because JPEG compression changes pixel values
        // slightly.
        assertTrue(c.toString(), Math.abs(c.getRed() - 200) < 8 && Math.abs(c.getGreen() - 160) < 8 && Math.abs(c.getBlue() - 140) < 8);
    }

    @Test
    public void givingUpDuringTheStudioUploadLeavesWithoutCrashingTheUploadThread() throws Exception {
        final java.util.List<Throwable> crashes = java.util.Collections.synchronizedList(new java.util.ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread is collected instead of ending the run; the handler
        // that was set before is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            EmptyActivity studio;
            Intent intent = studioFragmentIntent();
            // the server answers only once the user has chosen
            synchronized (server.store) {
                studio = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
                KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                // 继续 keeps the upload going
                studio.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                ShadowDialog.getLatestDialog().findViewById(R.id.dxc_btn_right).performClick();
                assertFalse(studio.isFinishing());
                // 放弃 ends it and leaves
                studio.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                ShadowDialog.getLatestDialog().findViewById(R.id.dxc_btn_left).performClick();
                assertTrue(studio.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(studio).getResultCode());
            }
            // waits for the screen's upload thread to see the upload end
            joinUploadThreadsOf(CredStudioSubmitPhotoFragment.class);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void homeOnTheStudioFailureScreenReachesTheCaller() throws Exception {
        EmptyActivity studio = Robolectric.buildActivity(EmptyActivity.class, studioFragmentIntent()).setup().get();
        // The fragment is given request code 1010 and result code 4389 directly, with no data, and
        // must pass that code on to its activity.
        studio.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment).onActivityResult(1010, 4389, null);
        assertEquals(4389, shadowOf(studio).getResultCode());
    }

    @Test
    public void aSuccessBeforeTheBarReachesTheEndStillEndsTheStudioScreen() throws Exception {
        Intent intent = studioFragmentIntent();
        // the server answers the screen's own upload only afterwards
        synchronized (server.store) {
            EmptyActivity studio = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
            Fragment fragment = studio.getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);
            UploadResult success = new UploadResult();
            success.setResultType(CredUploadResultType.Success);
            success.setUrl("P1");
            // A success with URL P1 is put into the fragment's private field, and the private
            // handler is called while the real upload is still held back.
            ReflectionHelpers.setField(fragment, "uploadResult", success);
            ReflectionHelpers.callInstanceMethod(fragment, "handleUploadResult");
            assertTrue(studio.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(studio).getResultCode());
            // The URL set on the result comes back as the picno extra.
            assertEquals("P1", shadowOf(studio).getResultIntent().getStringExtra("picno"));
        }
    }

    @Test
    public void anUploadEndingBeforeTheStudioScreenShowsIsHandledOnceItShows() throws Exception {
        // Only create and start run, so the upload can end before the screen is resumed and shown.
        ActivityController<EmptyActivity> studio = Robolectric.buildActivity(EmptyActivity.class, studioFragmentIntent()).create().start();
        // waits for the screen's upload thread to see the upload end
        joinUploadThreadsOf(CredStudioSubmitPhotoFragment.class);
        // Resuming and showing the screen must now act on the upload result it already holds.
        studio.resume().visible();
        assertEquals(Activity.RESULT_OK, shadowOf(studio.get()).getResultCode());
    }

    @Test
    public void anUploadErrorWhileTheExitQuestionIsOpenIsShownOnContinuing() throws Exception {
        Intent intent = studioFragmentIntent();
        CredPhotoSubmitParam param = intent.getParcelableExtra("uploadparam");
        // No photo with ID 0 is held on the server, so the upload fails.
        param.setPhotoId(0); // a photo the server does not hold
        // The changed param is put back under the same key before the intent is used.
        intent.putExtra("uploadparam", param);
        continueAfterAnUploadErrorInTheExitQuestion(EmptyActivity.class, intent, CredStudioSubmitPhotoFragment.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUploadErrorWhileTheMultiStudioExitQuestionIsOpenIsShownOnContinuing() throws Exception {
        CredPhotoSubmitParam entry = submitParamFor(0); // a photo the server does not hold
        // A multi submit with just the one failing entry, for the same user.
        CredPhotoMultiSubmitParam param = new CredPhotoMultiSubmitParam();
        param.setUserId(entry.getUserId());
        param.addCredPhotoSubmitParam(entry);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CredStudioSubmitMultiPhotoActivity.class)
                .putExtra("uploadparam", param).putExtra("extra_base_id_array_key", new String[]{"C07"})
                .putExtra("extra_district_code_key", "510100000");
        // Here the activity itself is the screen whose upload threads are joined.
        continueAfterAnUploadErrorInTheExitQuestion(CredStudioSubmitMultiPhotoActivity.class, intent, CredStudioSubmitMultiPhotoActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the studio, asks to leave while the server holds its answer, lets the upload fail, then continues. */
    private void continueAfterAnUploadErrorInTheExitQuestion(Class<? extends Activity> studioClass, Intent intent, Class<?> screen)
            throws InterruptedException {
        // the server answers only once the exit question is open
        synchronized (server.store) {
            // Building the screen and pressing back both happen while the lock is held, so the
            // exit question is open before the server answers.
            Activity studio = Robolectric.buildActivity(studioClass, intent).setup().get();
            studio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        joinUploadThreadsOf(screen);
        // Runs what the upload thread posted to the main looper, so the error is pending before 继续
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // 继续
        ShadowDialog.getLatestDialog().findViewById(R.id.dxc_btn_right).performClick();
    }

    /** Waits for the screen's upload thread to end. */
    private static void joinUploadThreadsOf(Class<?> screen) throws InterruptedException {
        // Takes every live thread, and joins for up to 10 s each one that has a frame from screen
        // or any of its nested classes, since startsWith also matches names like Screen$1. A
        // thread with several such frames is joined again, but once it has ended those joins
        // return at once.
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().startsWith(screen.getName())) t.join(10000);
    }

    /** The submit of a photo as an ID card photo in Chengdu, by the signed-in user. */
    private static CredPhotoSubmitParam submitParamFor(long photoId) {
        // The certificate carries the cert type C07 both as base ID and as code, and district
        // 510100000.
        Certificate certificate = new Certificate();
        certificate.setBaseId("C07");
        certificate.setCode("C07");
        certificate.setDistrictCode("510100000");
        CredPhotoSubmitParam param = new CredPhotoSubmitParam();
        param.setCertificate(certificate);
        // The user ID is whatever the saved WeChat authorization holds at call time.
        param.setUserId(RemWxAuthorizedPrefEver.getInstance().getUserId());
        param.setPhotoId(photoId);
        return param;
    }

    /** The studio submit screen as a fragment page, for an uploaded photo. */
    private static Intent studioFragmentIntent() throws Exception {
        // The image is never drawn on, so it holds only black pixels; only its size is set.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(358, 441, java.awt.image.BufferedImage.TYPE_INT_RGB);
        File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "original.jpg");
        javax.imageio.ImageIO.write(img, "jpg", original);
        Uri uri = Uri.fromFile(original);
        // This uploads synchronously too, so every fragment test starts with a photo the server
        // holds.
        CredPhotoSubmitParam param = submitParamFor(new CertPhotoUploader2(RuntimeEnvironment.getApplication(), uri).upload().getData().getPhotoId());
        DistrictCertType certType = new DistrictCertType();
        certType.setBaseId("C07");
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        // The cls extra names the fragment class for EmptyActivity to show; the district goes
        // under the distrit_key key.
        return new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", CredStudioSubmitPhotoFragment.class.getName()).putExtra("uploadparam", param)
                .putExtra("certType_key", certType).putExtra("distrit_key", district).putExtra("credorignal_uri", uri);
    }
}
