/*
 * Runs the crop screen CredCamCropMatActivity under Robolectric with native graphics, feeding it
 * OpenCV Mats and letting its background work run while the test advances the main looper. The
 * @Before method empties the buffer record and the credcam photo folder, since both outlive a
 * single test. start() passes each shot to MatHandover and also puts the Mat's native address in
 * the launch intent, together with a fixed cert type and district. The tests then wait for files
 * that savedPhoto finds by name suffix, or for conditions checked by await. The last test follows
 * the photo through submit, WeChat login, the result screen and the cert library.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quaroren.databuffer.BufferWithSQLLite;
import com.google.gson.JsonElement;
import com.quaroren.emailyzkz.HomeActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.module.certsubmit.CertSubmitActivity;
import com.quaroren.emailyzkz.module.certsubmit.CredUploadResultType;
import com.quaroren.emailyzkz.module.certsubmit.SubmitParamWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.emailyzkz.module.result.HandleResultActivity;
import com.quaroren.emailyzkz.wxapi.WXEntryActivity;
import com.quaroren.emailyzkz.module.camera.MatHandover;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.standin.SharedStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CredCamCropMatActivityTest {
    @Before
    public void startServer() throws Exception {
        // SharedStandIn.get() comes first; the third test later reads the requests the app sent
        // from its store.
        SharedStandIn.get();
        // each test has a fresh database, but the record of buffers already filled is per JVM
        BufferWithSQLLite.BufferHelper.clearBuffer();
        // the photo folder is per JVM too: earlier tests' photos are not this test's
        File[] old = JoyeEnvironment.Instance.getCredcamDir().listFiles();
        // listFiles gives null when the folder is missing or cannot be read, so a first run with
        // no folder skips the delete loop.
        if (old != null) for (File f : old) f.delete();
    }


    /** A drawn frontal face (hair, skin oval, dark eye sockets, brows, nose, mouth) on a light wall. */
    public static Mat drawnPortrait() {
        // Every size scales with the face width fw = 300 around the centre (360, 430); for
        // example, the hair oval centred at (360, 370) with half-axes 186 x 225 spans x 174..546,
        // wider than the skin oval's 210..510.
        int fw = 300, cx = 360, cy = 430;
        // 960 rows by 720 columns gives a 720 wide, 960 high portrait frame, filled with 230 in
        // each of its three channels.
        Mat m = new Mat(960, 720, CvType.CV_8UC3, new Scalar(230, 230, 230));
        // Thickness -1 fills the ellipse; hair is drawn before the skin, so the skin covers it and
        // hair shows only above and beside the face.
        Imgproc.ellipse(m, new Point(cx, cy - fw * 0.2), new Size(fw * 0.62, fw * 0.75), 0, 0, 360, new Scalar(40, 35, 30), -1);
        Imgproc.ellipse(m, new Point(cx, cy + fw * 0.05), new Size(fw * 0.5, fw * 0.66), 0, 0, 360, new Scalar(200, 160, 140), -1);
        // side takes -1 and then 1, which puts the eye sockets at x = 300 and x = 420, at y = 400.
        for (int side = -1; side <= 1; side += 2) {
            Point eye = new Point(cx + side * fw * 0.2, cy - fw * 0.1);
            Imgproc.ellipse(m, eye, new Size(fw * 0.14, fw * 0.08), 0, 0, 360, new Scalar(90, 60, 55), -1);
            // Pupil radius is (int) (300 * 0.045) = (int) 13.5 = 13 pixels.
            Imgproc.circle(m, eye, (int) (fw * 0.045), new Scalar(20, 15, 15), -1);
            // The brow sits at y = 430 - 66 = 364, above each socket at y = 400, and is drawn flat
            // at 45 x 9.
            Imgproc.ellipse(m, new Point(eye.x, cy - fw * 0.22), new Size(fw * 0.15, fw * 0.03), 0, 0, 360, new Scalar(40, 30, 30), -1);
        }
        // The nose is a narrow upright oval, 15 x 54, lighter than the skin, at the face centre.
        Imgproc.ellipse(m, new Point(cx, cy), new Size(fw * 0.05, fw * 0.18), 0, 0, 360, new Scalar(235, 200, 180), -1);
        Imgproc.ellipse(m, new Point(cx, cy + fw * 0.17), new Size(fw * 0.08, fw * 0.03), 0, 0, 360, new Scalar(120, 85, 75), -1);
        // The mouth is centred at y = 430 + 99 = 529, with half-axes 51 x 13.5.
        Imgproc.ellipse(m, new Point(cx, cy + fw * 0.33), new Size(fw * 0.17, fw * 0.045), 0, 0, 360, new Scalar(110, 50, 55), -1);
        // Size(0, 0) lets OpenCV derive the kernel from sigma 3; the blur works in place and
        // softens the hard drawn edges.
        Imgproc.GaussianBlur(m, m, new Size(0, 0), 3);
        return m;
    }

    /**
     * Launches the crop screen on the given shot, for cert type C07 and district code 510100000.
     */
    private ActivityController<CredCamCropMatActivity> start(Mat shot) {
        // The intent carries only the shot's native address, not the Mat itself, so the shot is
        // also handed to MatHandover before the address is sent.
        MatHandover.keep(shot);
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        district.setStandardName("成都市");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CredCamCropMatActivity.class)
                .putExtra("native_obj_addr", shot.getNativeObjAddr())
                .putExtra("EXTRA_CERT_TYPE_BASE_ID", "C07")
                .putExtra("extra_cert_type_bg_color", 2)
                .putExtra("extra_district", district);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out when it returns.
        return Robolectric.buildActivity(CredCamCropMatActivity.class, intent).setup();
    }

    /**
     * Returns the first file in the credcam folder whose name ends with suffix, or null when none
     * matches or the folder cannot be listed.
     */
    private static File savedPhoto(String suffix) {
        File[] files = JoyeEnvironment.Instance.getCredcamDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(suffix)) return f;
            }
        }
        return null;
    }

    @Test
    public void faceShotIsCroppedSavedAndShownAsFirstPage() throws Exception {
        ActivityController<CredCamCropMatActivity> controller = start(drawnPortrait());
        View decor = controller.get().getWindow().getDecorView();
        // the screen is drawn while the shot is evaluated
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Polls up to 1500 times, each time advancing the main looper by 50 ms and sleeping 10 ms
        // of real time so background threads can progress. It stops as soon as the photo file
        // appears.
        for (int i = 0; i < 1500 && savedPhoto("_credTidPhoto_temp.jpg") == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        File cert = savedPhoto("_credTidPhoto_temp.jpg");
        assertNotNull("cert photo saved", cert);
        assertNotNull("shot saved", savedPhoto("_credOrignal_temp.jpg"));
        // the cert photo is cut to the C07 standard (358 x 441 of the cut standards) out of the
        // 720 x 960 shot and shown as the first page
        java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(cert);
        // The crop must be narrower than the 720 pixel wide shot.
        assertTrue(photo.getWidth() < 720);
        // The height must equal width * 441 / 358 to within 2 pixels; a 358 wide crop must be 439
        // to 443 high.
        assertEquals(photo.getWidth() * 441.0 / 358, photo.getHeight(), 2);
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) controller.get().findViewById(R.id.cccm_vp_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // the title "照片合格" is drawn over the shown photo
        TextView title = (TextView) controller.get().findViewById(R.id.nvg_title);
        assertEquals("照片合格", title.getText().toString());
        // isShown() also checks every ancestor's visibility, and the non-zero size shows the title
        // was laid out.
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
        // 下一步 and 重新拍摄 sit on an opaque bar, not on the photo
        assertEquals(android.graphics.PixelFormat.OPAQUE, controller.get().findViewById(R.id.ccm_ll_bottompanel).getBackground().getOpacity());
        controller.pause().stop().destroy();
    }

    @Test
    public void photoWithoutFaceShowsTheCropErrorPanel() throws Exception {
        // A uniform 720 x 960 frame with nothing drawn on it, so no face can be found.
        Mat wall = new Mat(960, 720, CvType.CV_8UC3, new Scalar(200, 200, 230));
        ActivityController<CredCamCropMatActivity> controller = start(wall);
        View panel = controller.get().findViewById(R.id.credcam_crop_error_layout);
        TextView message = (TextView) controller.get().findViewById(R.id.ccpm_tv_message);
        // At most 600 rounds of 20 ms real sleep, about 12 s; on timeout the loop just ends and
        // the assertions below report it.
        for (int i = 0; i < 600 && message.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the reason the stand-in server gives for a shot without a face
        assertTrue(message.getText().length() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void firstTimeUserSubmitsAfterWeChatLoginAndGetsTheResultScreenWithPreviews() throws Exception {
        // the preferences are per JVM: an earlier test's binding and library are not this first-time user's
        com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver.getInstance().clearWxAuthorization();
        com.quaroren.emailyzkz.sharedpreferences.RemPrefEver.getInstance().setCertLibOriginalInfo(null);
        com.quaroren.emailyzkz.module.mycertlib.CertLibPaths.getOriginalPhotoFile().delete();
        // the splash's background login, as on the start path
        Thread splashLogin = new Thread(() -> new TeaKeyLoginTask(RuntimeEnvironment.getApplication(), 1).login());
        splashLogin.start();
        splashLogin.join(60000);
        ActivityController<CredCamCropMatActivity> controller = start(drawnPortrait());
        final View next = controller.get().findViewById(R.id.ccm_btn_nextstep);
        // The next-step button becomes usable only after the crop is saved, so both are awaited
        // before clicking.
        await(() -> savedPhoto("_credTidPhoto_temp.jpg") != null && next.getVisibility() == View.VISIBLE);
        next.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once.
        Intent submitIntent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CertSubmitActivity.class.getName(), submitIntent.getComponent().getClassName());
        final CertSubmitActivity submit = Robolectric.buildActivity(CertSubmitActivity.class, submitIntent).setup().get();
        // One-element arrays let the lambdas passed to await store a value, since lambdas may only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        await(() -> ((TextView) submit.findViewById(R.id.acs_tv_certName)).getText().length() > 0);
        submit.findViewById(R.id.acs_submit_btn).performClick();
        await(() -> (started[0] = shadowOf(submit).getNextStartedActivity()) != null);
        assertEquals(SubmitParamWxAuthorizedLoginActivity.class.getName(), started[0].getComponent().getClassName());
        // the crop's own time, from its start to the analysis report
        List<JsonElement> durations = SharedStandIn.get().store.recorded("service/imgMatting/addSucceedResult");
        // Takes the last recorded report; get throws if no report was recorded at all.
        long duration = durations.get(durations.size() - 1).getAsJsonObject().get("mattingDuration").getAsLong();
        assertTrue(String.valueOf(duration), duration > 0 && duration < 600000);

        final Activity page = Robolectric.buildActivity(SubmitParamWxAuthorizedLoginActivity.class, started[0]).setup().get();
        ((android.widget.CheckBox) page.findViewById(R.id.cal_check)).setChecked(true);
        page.findViewById(R.id.cal_btn).performClick();
        final Intent[] fromWeChat = new Intent[1];
        // The login page's start is caught on the application, and that intent is later replayed
        // to WXEntryActivity as the return from WeChat.
        await(() -> (fromWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // the user comes back from WeChat once the photo is analysed
        await(() -> SingleTonUploadCredPhotoManager.getInstance().getResult() != null
                && SingleTonUploadCredPhotoManager.getInstance().getResult().getResultType() == CredUploadResultType.Success);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat[0]).setup();
        await(page::isFinishing);
        // Passes the login page's result back to the submit screen as the answer to started[0],
        // which must leave the submit screen with result code 3.
        shadowOf(submit).receiveResult(started[0], Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(3, shadowOf(submit).getResultCode());
        // The submit screen's code 3 and result intent go back to the crop screen, which must then
        // end with RESULT_OK.
        shadowOf(controller.get()).receiveResult(submitIntent, 3, shadowOf(submit).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        // Home opens the result screen with it (after the splash stored its config, as on the start path)
        com.quaroren.emailyzkz.sharedpreferences.RemPrefEver.getInstance().setReceiptStyleCertType(new com.quaroren.splash.entity.DelimitedRecord("C07,C22", 1));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.startResultActivity(shadowOf(controller.get()).getResultIntent(), false);
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(HandleResultActivity.class.getName(), result.getComponent().getClassName());
        // The default 0 is returned when the extra is absent, so a missing ID fails here.
        assertTrue(result.getLongExtra("SaveAndGeneratePhotosService_ID", 0) > 0);
        HandleResultActivity handle = Robolectric.buildActivity(HandleResultActivity.class, result).setup().get();
        final ViewPager pager = (ViewPager) handle.findViewById(R.id.vp_preview);
        await(() -> pager.getAdapter() != null);
        assertTrue(pager.getAdapter().getCount() >= 1);
        // once the previews are drawn they fly to the cart, and the cert library gets the photo
        View screen = handle.getWindow().getDecorView();
        // Drawing the result screen starts the previews' flight to the cart, which leads to the
        // cert library being filled.
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        await(() -> com.quaroren.emailyzkz.sharedpreferences.RemPrefEver.getInstance().getCertLibOriginalInfo() != null);
        await(() -> com.quaroren.emailyzkz.module.mycertlib.CertLibPaths.getOriginalPhotoFile().length() > 0);
        assertTrue(com.quaroren.emailyzkz.module.mycertlib.CertLibPaths.getOriginalPhotoFile().length() > 0);
        com.quaroren.emailyzkz.HomeActivityTest.awaitHomeSyncs();
    }

    /**
     * Polls done up to 1500 times, each advancing the main looper 50 ms and sleeping 20 ms, so at
     * most about 30 s of real time. It returns quietly when time runs out, leaving later
     * assertions to report the failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
