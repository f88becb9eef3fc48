/*
 * Drives the camera screens through Robolectric. Each test builds a shooting activity from an
 * intent that carries a certificate type, a background colour and a district, with a fake back
 * camera registered first. It then acts on the activity's views and checks which screen is started
 * next. shootFace is the shared engine: it raises the preview surface by hand, then on each loop
 * turn feeds a drawn face as an NV21 preview frame, an upright accelerometer reading, autofocus
 * success and, once a picture is asked for, a JPEG, collecting the hints shown. uprightPhone must
 * run before shootFace, which sends the static event it fills.
 */
package com.quaroren.emailyzkz.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.speech.tts.TextToSpeech;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatActivity;
import com.quaroren.emailyzkz.module.selfcenter.SelfCenterActivity;
import com.quaroren.emailyzkz.module.special.SpecCredCamCropMatFragment;
import com.quaroren.emailyzkz.module.special.SpecShootingActivity;
import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatActivityTest;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.standin.SharedStandIn;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import com.quaroren.emailyzkz.module.camera.guide.GuideOneDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.SensorEventBuilder;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.assertTrue;

import com.quaroren.emailyzkz.HomeActivityTest;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosActivity;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.widget.ExtendSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Private fields of the screens (cameraDevice, cameraControl, captureGuard, modelTask, loadTask)
 * are read by name through ReflectionHelpers, so renaming any of them breaks these tests at run
 * time, not at compile time.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootingActivityTest {

    /** A phone's back camera, turned 90 degrees. */
    public static void registerBackCamera() {
        // Registers camera index 0 as back-facing with a sensor orientation of 90, which
        // Camera.open(0) below and any later open of that camera will see.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        // The raw parameter keys make the supported picture and preview size lists hold one size
        // each, 2560x1920 and 640x480; previewFrame builds its frames for that 640x480 preview.
        parameters.set("picture-size-values", "2560x1920");
        parameters.set("preview-size-values", "640x480");
        parameters.set("focal-length", "4.0");
        device.setParameters(parameters);
        // Released so the camera is free again when the activity opens it.
        device.release();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible in one
     * call.
     */
    private static ShootingActivity startShooting() throws Exception {
        return shooting().setup().get();
    }

    /**
     * Returns the controller before any lifecycle step, so a test can drive pause, stop and
     * destroy itself; every build registers the back camera again.
     */
    private static org.robolectric.android.controller.ActivityController<ShootingActivity> shooting() throws Exception {
        SharedStandIn.get();
        registerBackCamera();
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShootingActivity.class)
                .putExtra("extra_cert_type_base_id", "C07")
                .putExtra("extra_cert_type_bg_color", 2)
                .putExtra("extra_district", district);
        return Robolectric.buildActivity(ShootingActivity.class, intent);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shootingScreenOpensCameraAndShowsFramingGuides() throws Exception {
        // preferences outlive a test: a first use of the camera
        ((android.content.SharedPreferences) ReflectionHelpers.getField(RemPrefEver.getInstance(), "prefs")).edit().remove("key_guide_dialog_first_show").commit();
        ShootingActivity activity = startShooting();
        ExtendSurfaceView preview = (ExtendSurfaceView) activity.findViewById(R.id.as_esv_previewer);
        // The fake holder does not fire its callbacks, so each registered callback gets
        // surfaceCreated here, as the system would call it when the surface comes up.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Waits up to 500 rounds of idling the main looper plus 20 ms of real sleep, about 10 s,
        // for cameraDevice to be set; the sleep gives work on other threads time to run.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(activity, "cameraDevice") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("camera opened for framing", ReflectionHelpers.getField(activity, "cameraDevice"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.as_athiv_aim).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smcp_iv_takephoto).getVisibility());
        // first use: the guide to the menu shows over the camera
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof GuideOneDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideOneDialog && ShadowDialog.getLatestDialog().isShowing());
        // its target covers the menu; tapping it opens the menu
        View menu = activity.findViewById(R.id.credcam_panel_menu), target = ShadowDialog.getLatestDialog().findViewById(R.id.click_view);
        HomeActivityTest.assertTappable(menu);
        int[] m = new int[2], t = new int[2];
        menu.getLocationOnScreen(m);
        target.getLocationOnScreen(t);
        // Compares screen x, y, width and height as lists, so a failure prints both rectangles;
        // equal lists mean the dialog's click target lies exactly over the menu.
        assertEquals(java.util.Arrays.asList(m[0], m[1], menu.getWidth(), menu.getHeight()), java.util.Arrays.asList(t[0], t[1], target.getWidth(), target.getHeight()));
        target.performClick();
        CameraOperatePanel panel = ReflectionHelpers.getField(activity, "cameraControl");
        assertTrue(panel.isMenuOpened());
        // the mode switch: manual shooting
        View manual = activity.findViewById(R.id.sl_tv_right);
        HomeActivityTest.assertTappable(manual);
        manual.performClick();
        assertFalse(panel.isAutoShot());
        activity.finish();
    }

    @Test
    public void originalPhotoThumbnailOpensLoginFirstThenTheAlbum() throws Exception {
        ShootingActivity activity = startShooting();
        View thumbnail = activity.findViewById(R.id.smcp_iv_my_original_photo);

        // With no saved nickname the tap leads to the login screen; saving one is enough for the
        // next tap to open the album instead.
        thumbnail.performClick();
        assertEquals(OnlyWxAuthorizedLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RemWxAuthorizedPrefEver.getInstance().saveNickName("证件照用户");
        thumbnail.performClick();
        assertEquals(MyOriginalPhotosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();
    }

    @Test
    public void swipeDoesNotSwitchTheModeWhileTheSwitchIsLocked() throws Exception {
        ShootingActivity activity = startShooting();
        CameraOperatePanel panel = ReflectionHelpers.getField(activity, "cameraControl");
        // locked as while a shot is being framed
        panel.setSlipEnabled(false);
        View slip = activity.findViewById(R.id.smcp_sv);
        float x = slip.getWidth() / 2f;
        // Sends a DOWN at the centre, then three MOVEs 40 px further left each time, ending 120 px
        // left of the start at y 5; no UP follows.
        for (int i = 0; i < 4; i++) {
            slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - 40 * i, 5, 0));
        }
        // The assertion relies on auto shooting being the mode the screen opens in, so staying
        // auto shows the drag was ignored.
        assertTrue(panel.isAutoShot());
        activity.finish();
    }

    @Test
    public void testButtonHandsTheBundledPictureToTheCropScreen() throws Exception {
        ShootingActivity activity = startShooting();
        activity.findViewById(R.id.smcp_tv_test).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CredCamCropMatActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The picture reaches the crop screen as a long in native_obj_addr; 0 is the default
        // passed here, so any other value shows an address was put.
        assertTrue(crop.intent.getLongExtra("native_obj_addr", 0) != 0);
        activity.finish();
    }

    /** The drawn face as the back camera (turned 90 degrees) delivers it: landscape NV21, 640x480. */
    private static byte[] previewFrame() {
        // Resized to 480 wide by 640 high, the portrait shape the screen shows before the frame is
        // turned to the sensor's landscape.
        Mat face = CredCamCropMatActivityTest.drawnPortrait(), small = new Mat(), yuv = new Mat();
        Imgproc.resize(face, small, new Size(480, 640));
        // the face at the distance the outline asks for: 0.6 of the drawn size
        Imgproc.warpAffine(small, small, Imgproc.getRotationMatrix2D(new Point(240, 320), 0, 0.6), small.size(), Imgproc.INTER_LINEAR, Core.BORDER_REPLICATE);
        // Rotating counterclockwise makes the frame 640 wide by 480 high, matching the registered
        // preview size.
        Core.rotate(small, small, Core.ROTATE_90_COUNTERCLOCKWISE);
        Imgproc.cvtColor(small, yuv, Imgproc.COLOR_RGB2YUV_I420);
        // The frame is 640*480 = 307200 luma bytes plus two chroma planes of 76800 each, 460800
        // bytes in all, for both layouts.
        byte[] i420 = new byte[640 * 480 * 3 / 2], nv21 = new byte[i420.length];
        yuv.get(0, 0, i420);
        int y = 640 * 480, q = y / 4;
        System.arraycopy(i420, 0, nv21, 0, y);
        // I420 stores all U then all V after the luma; NV21 interleaves them as V, U pairs, so
        // pair i takes V from offset y+q+i and U from offset y+i.
        for (int i = 0; i < q; i++) {
            nv21[y + 2 * i] = i420[y + q + i];
            nv21[y + 2 * i + 1] = i420[y + i];
        }
        return nv21;
    }

    /**
     * Filled by uprightPhone and sent by shootFace on every loop turn; null until uprightPhone has
     * run.
     */
    private static SensorEvent upright;

    /** Guides already seen; the phone has an accelerometer and is held upright: gravity along its long side. */
    private static void uprightPhone() throws Exception {
        SharedStandIn.get();
        // Marking the guide as shown keeps the first-use guide dialog, which the first test waits
        // for, from covering the screen here.
        RemPrefEver.getInstance().markGuideDialogShown();
        RemPrefEver.getInstance().setCameraStartHint(true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Values {0, 9.8, 0} m/s² put all of gravity on the device's y axis, the long side of a
        // phone held upright.
        upright = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 9.8f, 0}).build();
    }

    /** Shows the face to the camera screen's preview until it hands a shot on; returns the hints shown. */
    static java.util.Set<String> shootFace(android.app.Activity activity, String cameraField) throws Exception {
        // Default stop condition: the activity has started some activity for a result; peek leaves
        // it queued for the caller's getNextStartedActivityForResult.
        return shootFace(activity, cameraField, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    /**
     * done is checked before each turn; there are at most 1500 turns, each moving the main looper
     * clock 20 ms and sleeping 10 ms of real time.
     */
    static java.util.Set<String> shootFace(android.app.Activity activity, String cameraField, java.util.concurrent.Callable<Boolean> done) throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ExtendSurfaceView preview = (ExtendSurfaceView) activity.findViewById(R.id.as_esv_previewer);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TextView hints = (TextView) activity.findViewById(R.id.smcp_tv_mischints);
        byte[] frame = previewFrame();
        java.util.Set<String> shown = new java.util.LinkedHashSet<>();
        Camera camera = null;
        for (int i = 0; i < 1500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // cameraField names the activity's camera controller field, cameraDevice or camera;
            // the controller's own camera field is read once, after the controller exists.
            Object controller = ReflectionHelpers.getField(activity, cameraField);
            if (camera == null && controller != null) camera = ReflectionHelpers.getField(controller, "camera");
            // The reading is sent again on every turn, so a listener registered late still gets
            // one.
            shadowOf(sensors).sendSensorEventToListeners(upright);
            // the phone has no Chinese speech engine: the spoken hints end at once, the texts stay
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && shadowOf(tts).getOnInitListener() != null) {
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
            }
            // Every turn delivers the same frame through the preview callback the screen
            // registered.
            if (camera != null) shadowOf(camera).invokePreviewCallback(frame);
            // The LinkedHashSet keeps each distinct hint once, in the order it first appeared.
            if (hints.getText().length() > 0) shown.add(hints.getText().toString());
            // Any pending autofocus request is answered with success.
            if (camera != null && shadowOf(camera).hasRequestedAutoFocus()) shadowOf(camera).invokeAutoFocusCallback(true, camera);
            // The shadow camera holds a JPEG callback once a picture is taken; it is cleared
            // before use, so each request gets exactly one picture.
            Camera.PictureCallback jpeg = camera == null ? null : ReflectionHelpers.getField(camera, "mJpegCallback");
            if (jpeg != null) {
                ReflectionHelpers.setField(camera, "mJpegCallback", null);
                // the sensor's picture is landscape, as the preview is
                MatOfByte bytes = new MatOfByte();
                Mat picture = CredCamCropMatActivityTest.drawnPortrait();
                // Turned counterclockwise to landscape, as previewFrame turns the preview.
                Core.rotate(picture, picture, Core.ROTATE_90_COUNTERCLOCKWISE);
                Imgcodecs.imencode(".jpg", picture, bytes);
                jpeg.onPictureTaken(bytes.toArray(), camera);
            }
            Thread.sleep(10);
        }
        return shown;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceInPreviewGivesHintsThenCountdownAutoShotAndTheCropScreen() throws Exception {
        // Runs before the activity is built, so the guide preference and the sensor are in place
        // when the screen starts.
        uprightPhone();
        ShootingActivity activity = startShooting();
        java.util.Set<String> shown = shootFace(activity, "cameraDevice");
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the shot goes to the crop screen", crop);
        // More than one distinct hint, including the ready hint, shows that the hints changed
        // while framing settled.
        assertTrue(shown.toString(), shown.size() > 1 && shown.contains("可以拍照了"));
        assertTrue("the shot followed the countdown", ((CountdownController) ReflectionHelpers.getField(activity, "captureGuard")).isCompleted());
        assertEquals(CredCamCropMatActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The type given as extra_cert_type_base_id reaches the crop screen under
        // EXTRA_CERT_TYPE_BASE_ID.
        assertEquals("C07", crop.intent.getStringExtra("EXTRA_CERT_TYPE_BASE_ID"));
        assertTrue(crop.intent.getLongExtra("native_obj_addr", 0) != 0);
        activity.finish();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavingTheScreenDuringTheCountdownDoesNotCrash() throws Exception {
        uprightPhone();
        org.robolectric.android.controller.ActivityController<ShootingActivity> controller = shooting().setup();
        ShootingActivity activity = controller.get();
        // manual shooting: the user presses the shutter once framing is ready
        activity.findViewById(R.id.sl_tv_right).performClick();
        final TextView hints = (TextView) activity.findViewById(R.id.smcp_tv_mischints);
        // Stops feeding frames as soon as the ready hint shows, before any picture is taken.
        shootFace(activity, "cameraDevice", () -> "可以拍照了".contentEquals(hints.getText()));
        activity.findViewById(R.id.smcp_iv_takephoto).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smcp_tv_take_count_down).getVisibility());
        // the user leaves while the countdown runs; its last tick comes after the screen is gone
        controller.pause().stop().destroy();
        // Five seconds of main looper time runs the remaining ticks after destroy; an exception
        // thrown in them fails the test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(((CountdownController) ReflectionHelpers.getField(activity, "captureGuard")).isCompleted());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void specialCameraFromSelfCentrePasswordShootsTheSameWay() throws Exception {
        uprightPhone();
        RemPrefEver.getInstance().setFirstLaunch(false);
        registerBackCamera();
        SelfCenterActivity center = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
        // A long press on the logout row opens the password dialog; the entered text and OK start
        // SpecShootingActivity for a result.
        center.findViewById(R.id.asc_brl_logout).performLongClick();
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.dialog_inside_use_content)).setText("38383666");
        password.findViewById(R.id.dialog_inside_use_btn_ok).performClick();
        ShadowActivity.IntentForResult spec = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(SpecShootingActivity.class.getName(), spec.intent.getComponent().getClassName());
        // Built from the very intent SelfCenterActivity sent, so its extras are the ones the app
        // passes.
        SpecShootingActivity activity = Robolectric.buildActivity(SpecShootingActivity.class, spec.intent).setup().get();
        HomeActivityTest.assertTappable(activity.findViewById(R.id.credcam_panel_menu));
        HomeActivityTest.assertTappable(activity.findViewById(R.id.sl_tv_right));
        // SpecShootingActivity keeps its camera controller in a field named camera, not
        // cameraDevice.
        java.util.Set<String> shown = shootFace(activity, "camera");
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the shot goes to the crop screen", crop);
        assertTrue(shown.toString(), shown.contains("可以拍照了"));
        assertTrue("the shot followed the countdown", ((CountdownController) ReflectionHelpers.getField(activity, "captureGuard")).isCompleted());
        // Its crop screen is an EmptyActivity hosting the fragment class named in the cls extra,
        // built below from this same intent.
        assertEquals(SpecCredCamCropMatFragment.class.getName(), crop.intent.getStringExtra("cls"));
        // its crop screen cuts the shot; "下一步" uploads it and closes the screen
        android.app.Activity cropScreen = Robolectric.buildActivity(com.quaroren.emailyzkz.common.EmptyActivity.class, crop.intent).setup().get();
        com.quaroren.opencv.support.CredEvaluateCropViewer viewer = (com.quaroren.opencv.support.CredEvaluateCropViewer) cropScreen.findViewById(R.id.ccm_evaluate_viewer);
        // Waits up to 1500 rounds, each 50 ms of looper time and 10 ms of sleep, for the viewer's
        // standard Mat before pressing the next-step button.
        for (int i = 0; i < 1500 && viewer.getMatStandardCred() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        cropScreen.findViewById(R.id.ccm_btn_nextstep).performClick();
        // Then waits the same way for the screen to finish once the upload completes.
        for (int i = 0; i < 1500 && !cropScreen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("uploaded", cropScreen.isFinishing());
        activity.finish();
    }

    @Test
    public void tipGuideKeepsItsPicturesWhenTheSystemRebuildsIt() throws Exception {
        // Two drawable ids go in as extra_tip_guide; after the rebuild the guide fragment must
        // still hold both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity.class)
                .putExtra("extra_tip_guide", new int[]{R.drawable.skill_01, R.drawable.skill_02});
        org.robolectric.android.controller.ActivityController<com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity> controller =
                Robolectric.buildActivity(com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity.class, intent).setup();
        controller.get().findViewById(R.id.skip).performClick();
        // Idling runs the work the skip tap posted before the state is saved.
        shadowOf(Looper.getMainLooper()).idle();
        // the system takes the screen down in the background and brings it back from its saved state
        android.os.Bundle saved = new android.os.Bundle();
        // State is saved, then the screen is paused and stopped, as before the system kills a
        // background screen; a new activity created from that Bundle shows what survives.
        controller.saveInstanceState(saved).pause().stop();
        com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity again =
                Robolectric.buildActivity(com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity.class, intent).create(saved).get();
        android.support.v4.app.Fragment tip = again.getSupportFragmentManager().findFragmentById(R.id.fpo_content);
        assertTrue(String.valueOf(tip), tip instanceof com.quaroren.emailyzkz.module.test.CredCameraGuideTipFragment);
        assertEquals(2, ((int[]) ReflectionHelpers.getField(tip, "drawableIds")).length);
        controller.destroy();
    }

    @Test
    public void leavingTestModeCameraWhileItsSamplePictureLoadsDoesNotCrash() throws Exception {
        SharedStandIn.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quaroren.emailyzkz.common.EmptyActivity.class)
                .putExtra("cls", com.quaroren.emailyzkz.module.test.TestModeCredCameraFragment.class.getName());
        org.robolectric.android.controller.ActivityController<com.quaroren.emailyzkz.common.EmptyActivity> controller =
                Robolectric.buildActivity(com.quaroren.emailyzkz.common.EmptyActivity.class, intent).setup();
        android.support.v4.app.Fragment camera = controller.get().getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);
        // Manual mode, then the shutter; the fragment's modelTask holds the AsyncTask started for
        // the sample picture.
        controller.get().findViewById(R.id.sl_tv_right).performClick();
        controller.get().findViewById(R.id.smcp_iv_takephoto).performClick();
        android.os.AsyncTask<?, ?, ?> download = ReflectionHelpers.getField(camera, "modelTask");
        assertNotNull("online, the shutter fetches the sample picture", download);
        // the user leaves before the picture has come
        controller.pause().stop().destroy();
        // The download and the results it posts run against the destroyed screen; the test passes
        // if nothing throws and the task finishes.
        runToTheEnd(download);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavingTestModeResultWhileItsPreviewsAreMadeDoesNotCrash() throws Exception {
        SharedStandIn.get();
        // A blank 358x441 ARGB bitmap written as a JPEG at quality 90 into the cache dir serves as
        // the cut picture.
        android.graphics.Bitmap cut = android.graphics.Bitmap.createBitmap(358, 441, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "testmode_cut.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        cut.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // resultIntent builds the result screen's extras around the file; setClass retargets the
        // intent to EmptyActivity, which hosts the fragment named by cls.
        Intent intent = com.quaroren.emailyzkz.module.result.HandleResultActivityTest.resultIntent(file)
                .setClass(RuntimeEnvironment.getApplication(), com.quaroren.emailyzkz.common.EmptyActivity.class)
                .putExtra("cls", com.quaroren.emailyzkz.module.test.TestHandPicResultFragment.class.getName());
        org.robolectric.android.controller.ActivityController<com.quaroren.emailyzkz.common.EmptyActivity> controller =
                Robolectric.buildActivity(com.quaroren.emailyzkz.common.EmptyActivity.class, intent).setup();
        android.support.v4.app.Fragment result = controller.get().getSupportFragmentManager().findFragmentById(R.id.credcam_stubfragment);
        android.os.AsyncTask<?, ?, ?> merge = ReflectionHelpers.getField(result, "loadTask");
        assertNotNull("the previews are being made", merge);
        // the user leaves before they are ready
        controller.pause().stop().destroy();
        runToTheEnd(merge);
    }

    /** Lets the task and the callbacks it posts run out. */
    private static void runToTheEnd(android.os.AsyncTask<?, ?, ?> task) throws InterruptedException {
        // Up to 1500 rounds for FINISHED; AsyncTask reaches that status only after its completion
        // runs on the main thread, so the looper is idled each round.
        for (int i = 0; i < 1500 && task.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more second of looper time runs any callbacks posted by the task's completion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(android.os.AsyncTask.Status.FINISHED, task.getStatus());
    }
}
