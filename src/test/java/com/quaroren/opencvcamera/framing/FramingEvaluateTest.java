/*
 * Exercises FramingEvaluate end to end on a still image with framing zoom on and fixed scale off.
 * After the app environment and camera profile are set up, it wires a FramingDecisions that checks
 * for a missing face and for distance into an evaluator, gives the evaluator the face outline, and
 * feeds it one drawn portrait frame four times. Each evaluate call must return a result.
 */
package com.quaroren.opencvcamera.framing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatActivityTest;
import com.quaroren.event.EventBus;
import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.os.JoyeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramingEvaluateTest {

    @Test
    public void faceIsReportedWhenFramingZoomIsNotFixed() {
        // Every Mat below needs OpenCV's native code, so the test stops here if that code isn't
        // loaded.
        assertTrue(CVLoader.Loader.isLoaded());
        JoyeEnvironment.Instance.onCreate(RuntimeEnvironment.getApplication());
        // Both onCreate calls come before the next lines, which reach the profile through
        // CameraProfile.get().
        CameraProfile.onCreate(RuntimeEnvironment.getApplication(), new EventBus());
        CameraProfile.get().enableFramingZoom(true);
        CameraProfile.get().enableFixScale(false);
        // The listener ignores every callback, so only evaluate's return value is checked.
        FramingDecisions decisions = new FramingDecisions(new FramingDecisions.IFramingDecisionsListener() {
            public void onWaiting(FramingInappropriate i) { }
            public void onFailure(FramingInappropriate i, int... info) { }
            public void onPass(FramingInappropriate i, int[] info) { }
            public void onOk() { }
            public void onReset() { }
            public void onInfoFailure(FramingInappropriate i, int... info) { }
            public void onInfoOK(FramingInappropriate i, int... info) { }
        }, FramingInappropriate.FACE_NOTFOUND, FramingInappropriate.DISTANCE);
        FramingEvaluate evaluate = new FramingEvaluate(720, 960, 1f, decisions, new IFramingEvaluateListener() {
            @Override
            public void onEvaluateRate(float rate) {
            }
        });
        // the outline the aim view reports, around the face
        evaluate.setPreviewFrameFaceRect(new Rect(210, 250, 300, 400));

        final Mat rgb = CredCamCropMatActivityTest.drawnPortrait();
        final Mat rgba = new Mat(), gray = new Mat();
        Imgproc.cvtColor(rgb, rgba, Imgproc.COLOR_RGB2RGBA);
        // rgba() hands back the same converted Mat each time, while gray() converts the portrait
        // again on every call, into one shared Mat.
        CameraBridgeViewBase.CvCameraViewFrame frame = new CameraBridgeViewBase.CvCameraViewFrame() {
            public Mat rgba() { return rgba; }
            public Mat gray() { Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY); return gray; }
            public Matrix matrixCanvas() { return null; }
        };
        // Repeating the same frame checks that later calls on one evaluator still return a result.
        for (int i = 0; i < 4; i++) {
            assertNotNull("frame " + i, evaluate.evaluate(frame));
        }
        evaluate.onDestroy();
    }
}
