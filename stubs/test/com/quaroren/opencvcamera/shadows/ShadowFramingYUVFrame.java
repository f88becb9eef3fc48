// Stand-in for the native NV21 frame buffers of FramingYUVFrame (no JNI library here): makes the
// gray/RGB/raw Mats (handed to the frame, their only owner) and converts + rotates the camera's NV21
// bytes with OpenCV.
package com.quaroren.opencvcamera.shadows;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.quaroren.opencvcamera.framing.FramingYUVFrame", isInAndroidSdk = false)
public class ShadowFramingYUVFrame {

    @RealObject
    private Object real;

    @Implementation
    protected long[] create(int width, int height) {
        Mat gray = new Mat(height, width, CvType.CV_8UC1);
        Mat rgb = new Mat(height, width, CvType.CV_8UC3);
        Mat raw = new Mat(height * 3 / 2, width, CvType.CV_8UC1);
        return new long[]{NativeMats.handOver(gray), NativeMats.handOver(rgb), NativeMats.handOver(raw)};
    }

    @Implementation
    protected boolean bytestomatClockwise() {
        return transform(Core.ROTATE_90_CLOCKWISE);
    }

    @Implementation
    protected boolean bytestomatCounterclockwise() {
        return transform(Core.ROTATE_90_COUNTERCLOCKWISE);
    }

    /** The camera delivers landscape NV21; a rotated (portrait) frame is turned by rotateCode. */
    private boolean transform(int rotateCode) {
        Mat raw = ReflectionHelpers.getField(real, "rawData");
        Mat rgb = ReflectionHelpers.getField(real, "rgb");
        Mat gray = ReflectionHelpers.getField(real, "gray");
        boolean rotated = ReflectionHelpers.getField(real, "roate");
        int w = ReflectionHelpers.getField(real, "previewWidth");
        int h = ReflectionHelpers.getField(real, "previewHeight");
        int landscapeH = rotated ? w : h;
        Mat nv21 = raw.reshape(1, landscapeH * 3 / 2);
        Mat tmp = new Mat();
        try {
            Imgproc.cvtColor(nv21, tmp, Imgproc.COLOR_YUV2RGB_NV21);
            if (rotated) Core.rotate(tmp, rgb, rotateCode);
            else tmp.copyTo(rgb);
            Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);
            return true;
        } finally {
            tmp.release();
            nv21.release();
        }
    }

    @Implementation
    protected void releaseBuffer() {
        for (String f : new String[]{"gray", "rgb", "rawData"}) {
            Mat m = ReflectionHelpers.getField(real, f);
            if (m != null) m.release();
        }
    }
}
