/*
 * Drives the framing camera pipeline under Robolectric and records its callbacks as strings, so
 * tests can check what the pipeline reported. startAssembly registers the camera and focus thread
 * classes, gives the shadow back camera its sizes, and lays out an 800 by 1000 surface. It then
 * starts the main camera and keeps idling the main looper and feeding gray NV21 preview frames
 * until the wanted event appears or the loop runs out. The capture test uses the preview camera
 * found that way to fire the autofocus and JPEG callbacks by hand, then checks the Mat it gets
 * back. A last test checks CameraProfile's mirrored picture rotation on its own.
 */
package com.quaroren.opencvcamera.framing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.quaroren.camera.CameraController;
import com.quaroren.camera.OpenCVClassLoaderFactory;
import com.quaroren.camera.impl.OpenAndroidCameraThread;
import com.quaroren.event.EventBus;
import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.opencvcamera.controller.IMatHolderTakenPicListener;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.widget.ExtendSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramingAssemblyTest {

    /**
     * Callbacks add to this list from the camera and frame threads while the test thread reads it,
     * so a copy-on-write list keeps those reads from throwing ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set from onCameraOpened, possibly on another thread; volatile makes that write visible to
     * the polling loop.
     */
    private volatile CameraController opened;

    private FramingAssembly assembly;
    private Camera camera;

    /** Starts the framing camera on a stand-in back camera and feeds gray preview frames until done. */
    private void startAssembly(String until) throws Exception {
        assertTrue(CVLoader.Loader.isLoaded());
        JoyeEnvironment.Instance.onCreate(RuntimeEnvironment.getApplication());
        CameraProfile.onCreate(RuntimeEnvironment.getApplication(), new EventBus());
        // The thread classes must be registered before startMainCamera, which opens the camera and
        // starts focusing through them.
        OpenCVClassLoaderFactory.factory().registOpenCameraThread(OpenAndroidCameraThread.class)
                .registFramingFocusThread(FramingFocus.class);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // the device's sizes: a 2560x1920 picture and a 640x480 preview of the same ratio
        Camera device = Camera.open(0);
        Camera.Parameters p = device.getParameters();
        p.set("picture-size-values", "2560x1920");
        p.set("preview-size-values", "640x480");
        p.set("focal-length", "4.0");
        p.set("max-num-metering-areas", "1");
        device.setParameters(p);
        device.release();

        ExtendSurfaceView surface = new ExtendSurfaceView(RuntimeEnvironment.getApplication());
        surface.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        surface.layout(0, 0, 800, 1000);
        // Only face-not-found and distance are judged, and each decision is recorded as a string
        // by Recorder.
        FramingDecisions decisions = new FramingDecisions(new Recorder(), FramingInappropriate.FACE_NOTFOUND,
                FramingInappropriate.DISTANCE);
        assembly = new FramingAssembly(surface, decisions, new AssemblyRecorder(),
                new IFramingEvaluateListener() {
                    @Override
                    public void onEvaluateRate(float rate) {
                    }
                });

        assembly.startMainCamera();
        // an evenly lit wall: gray landscape NV21 frames of the preview size
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // At most 400 rounds of looper idling and a 20 ms sleep, so a pipeline that never reports
        // the event ends the loop after about eight seconds of sleeping instead of hanging.
        for (int i = 0; i < 400 && !events.contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The preview camera is read from the controller only after detection has started.
            // From then on each round feeds it one frame.
            if (camera == null && events.contains("detect started")) {
                camera = ReflectionHelper.camera(opened);
            }
            if (camera != null) shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
        }
        // the frame thread may report its start while this loop sleeps, ending the loop first
        if (camera == null && events.contains("detect started")) camera = ReflectionHelper.camera(opened);
    }

    @Test
    public void previewFramesWithoutFaceReportFaceNotFound() throws Exception {
        startAssembly("failure FACE_NOTFOUND");
        assembly.stopCamera();
        assertTrue(events.toString(), events.contains("sizes Point(640, 480) Point(2560, 1920)"));
        assertTrue(events.toString(), events.contains("failure FACE_NOTFOUND"));
        assertTrue(events.toString(), events.contains("no face"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takenJpegBecomesPortraitRgbMat() throws Exception {
        startAssembly("detect started");
        final Mat[] taken = new Mat[1];
        final CountDownLatch done = new CountDownLatch(1);
        assembly.setMatTakenPicListener(new IMatHolderTakenPicListener() {
            @Override
            public void onTakenMat(Mat mat) {
                taken[0] = mat;
                done.countDown();
            }

            @Override
            public void onSaveFailure(Exception e) {
                done.countDown();
            }
        });
        // the aim view reports the outline; the shutter focuses on it first
        assembly.getFramingPositionChangeListener().onPositionChanged(new Rect(200, 200, 600, 700), new Rect(100, 100, 700, 900));
        assembly.takePic();
        // A successful autofocus lets the shutter go on to take the picture. The loop then waits
        // up to 50 rounds of 100 ms of looper time for the JPEG callback to be set.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        for (int i = 0; i < 50 && ReflectionHelpers.getField(camera, "mJpegCallback") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
        // The shot is 320 by 240 landscape, filled with one red-heavy color and compressed to
        // JPEG, as if the camera had taken it.
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        jpeg.onPictureTaken(bytes.toByteArray(), camera);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assembly.stopCamera();

        // With the camera's 90 degree orientation the landscape shot comes back portrait: 240
        // columns by 320 rows.
        assertEquals(240, taken[0].cols());
        assertEquals(320, taken[0].rows());
        assertEquals(CvType.CV_8UC3, taken[0].type());
        // The center pixel's first channel is about 200, the red value, so the Mat is in RGB order
        // and not BGR, where it would be about 40. The tolerance of 8 allows for JPEG loss.
        assertEquals(200, taken[0].get(160, 120)[0], 8);
        taken[0].release();
    }

    @Test
    public void planeMirrorRotateSwapsLeftAndRight() {
        assertTrue(CVLoader.Loader.isLoaded());
        CameraProfile.onCreate(RuntimeEnvironment.getApplication(), new EventBus());
        // The rotation is a setting on the shared CameraProfile, so the finally block resets it to
        // keep it from leaking into other tests.
        CameraProfile.get().pictureRotate(CameraProfile.PR_ROTATE_PLANE_MIRROR);
        Mat mat = new Mat(2, 2, CvType.CV_8UC1);
        // The 2 by 2 matrix holds 1 2 over 3 4. Plane mirroring swaps each row's columns, giving 2
        // 1 over 4 3.
        mat.put(0, 0, 1, 2, 3, 4);
        try {
            CameraProfile.get().alinePictureRotate(mat);
            assertEquals(2, mat.get(0, 0)[0], 0);
            assertEquals(1, mat.get(0, 1)[0], 0);
            assertEquals(4, mat.get(1, 0)[0], 0);
        } finally {
            CameraProfile.get().resetPictureRotate();
            mat.release();
        }
    }

    /**
     * The controller keeps its Camera in a field named "camera", which the test reads by
     * reflection to reach the shadow's preview and focus callbacks.
     */
    static final class ReflectionHelper {
        static Camera camera(CameraController controller) {
            return org.robolectric.util.ReflectionHelpers.getField(controller, "camera");
        }
    }

    /**
     * Records each decision as "waiting", "failure", "pass", "ok" or "reset" with its reason. The
     * info callbacks are left out.
     */
    class Recorder implements FramingDecisions.IFramingDecisionsListener {
        public void onWaiting(FramingInappropriate i) { events.add("waiting " + i); }
        public void onFailure(FramingInappropriate i, int... info) { events.add("failure " + i); }
        public void onPass(FramingInappropriate i, int[] info) { events.add("pass " + i); }
        public void onOk() { events.add("ok"); }
        public void onReset() { events.add("reset"); }
        public void onInfoFailure(FramingInappropriate i, int... info) { }
        public void onInfoOK(FramingInappropriate i, int... info) { }
    }

    class AssemblyRecorder implements IFramingAssemblyListener {
        public void onCameraOpened(CameraController camera) { opened = camera; }
        public void onOpenCameraFail(Exception e) { events.add("open fail " + e); }
        public void onCameraReleased() { events.add("released"); }
        public void onError(Exception e) { events.add("error " + e); }
        /**
         * A null face means none was found in a frame, and "no face" is recorded only once however
         * many frames report it.
         */
        public void onFaceDetected(Face face) { if (face == null && !events.contains("no face")) events.add("no face"); }
        public void onSetPictureSizeAndPrevieSizeFail() { events.add("size fail"); }
        /**
         * Records the chosen preview and picture sizes in Point's text form, which the first test
         * matches exactly.
         */
        public void configureCameraSizeFinish(Point previewSize, Point pictureSize) { events.add("sizes " + previewSize + " " + pictureSize); }
        public void onDetectStarted() { events.add("detect started"); }
        public void onDetectStop() { events.add("detect stop"); }
        public void beforeCapture() { }
        public void previewIntrinsicScale(float s) { }
        public void onShutter() { }
    }
}
