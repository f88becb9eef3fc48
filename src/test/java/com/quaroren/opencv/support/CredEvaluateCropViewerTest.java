package com.quaroren.opencv.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.os.JoyeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredEvaluateCropViewerTest {

    @Test
    public void cropOfPhotoWithoutFaceReportsManufactureErrorCode() throws Exception {
        assertTrue(CVLoader.Loader.isLoaded());
        JoyeEnvironment.Instance.onCreate(RuntimeEnvironment.getApplication());
        CredEvaluateCropViewer viewer = new CredEvaluateCropViewer(RuntimeEnvironment.getApplication());
        final int[] code = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        viewer.setListener(new OffsetListener() {
            public void onFaceLeft(int left) { code[0] = left; done.countDown(); }
            public void onFaceTop(int top) { }
            public void onFaceRight(int right) { }
            public void onFaceBottom(int bottom) { }
            public void onFaceWidth(int width) { }
            public void onLoadStart() { }
            public void onLoadFailed(FailReason event) { }
            public void onLoadError(Exception e) { done.countDown(); }
            public void onLoadCancelled() { }
            public void onLoadComplete() { }
            public void onLoadProgressDone() { }
            public void onProgress(int numDone) { }
        });
        Mat photo = new Mat(800, 600, CvType.CV_8UC3, new Scalar(60, 90, 200));

        viewer.startCropByFace(photo, true);

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(5000, code[0]);
        viewer.recycle();
        photo.release();
    }
}
