/*
 * Runs EvaluateMattingAssembly on a flat one-colour picture with no face. It checks that the only
 * callback is a fore/background failure with code 7000. OpenCV must already be loaded, and
 * JoyeEnvironment must be created with the application, before evaluating. The failure and done
 * callbacks release a latch, so the test waits up to 30 seconds, then closes the assembly and
 * compares the event list.
 */
package com.quaroren.opencvcamera.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.os.JoyeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvaluateMattingAssemblyTest {

    @Test
    public void evaluatingCredPhotoWithoutFaceFailsForeBackgroundWithNoFaceCode() throws Exception {
        assertTrue(CVLoader.Loader.isLoaded());
        JoyeEnvironment.Instance.onCreate(RuntimeEnvironment.getApplication());
        // A thread-safe list and a latch let callbacks from any thread reach the test thread.
        final List<String> events = new CopyOnWriteArrayList<>();
        // Any failure callback or onDone counts down; the result and score callbacks do not.
        final CountDownLatch done = new CountDownLatch(1);
        EvaluateMattingAssembly assembly = new EvaluateMattingAssembly(new IEvaluateMattingListener() {
            public void onFailImageQuality(int errCode) { events.add("quality " + errCode); done.countDown(); }
            public void onConcave(Mat mat, Rect[] concaves) { }
            public void onFailEdge(int errCode) { events.add("edge " + errCode); done.countDown(); }
            public void onForeContours(Point[] contours) { }
            public void onFailForeBackground(int errCode) { events.add("forebackground " + errCode); done.countDown(); }
            public void onFailMatting(int errCode) { events.add("matting " + errCode); done.countDown(); }
            public void onEvaluateResult(EvaluateResult r) { events.add("result"); }
            public void onAppraiseScores(CredAppraise appraise) { events.add("scores"); }
            public void onDone(Mat rgb) { events.add("done"); done.countDown(); }
        });
        // 441 rows by 358 columns, three 8-bit channels, with every pixel the same colour, so
        // there is no face to find.
        Mat photo = new Mat(441, 358, CvType.CV_8UC3, new Scalar(67, 142, 219));

        assembly.evaluate(photo, Color.WHITE);

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assembly.close();
        // Exactly one event: no later stage reported, and neither onDone nor the result or score
        // callbacks were called.
        assertEquals("[forebackground 7000]", events.toString());
        photo.release();
    }
}
