// Stand-in for the native helpers of YUV420Utils (no JNI library here): NV21 to JPEG bytes and the
// vertical mirror, done with OpenCV; results are new Mats handed to the caller.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.utils.YUV420Utils;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = YUV420Utils.class, isInAndroidSdk = false)
public class ShadowYUV420Utils {

    @Implementation
    protected static long saveNv21ToJpeg(byte[] data, int width, int height) {
        Mat yuv = new Mat(height * 3 / 2, width, CvType.CV_8UC1);
        Mat bgr = new Mat();
        MatOfByte jpeg = new MatOfByte();
        try {
            yuv.put(0, 0, data);
            Imgproc.cvtColor(yuv, bgr, Imgproc.COLOR_YUV2BGR_NV21);
            Imgcodecs.imencode(".jpg", bgr, jpeg);
            return NativeMats.handOver(jpeg);
        } finally {
            yuv.release();
            bgr.release();
        }
    }

    @Implementation
    protected static long verticalityMirrorTrans(long dataAddr) {
        Mat src = NativeMats.borrow(dataAddr);
        try {
            Mat out = new Mat();
            Core.flip(src, out, 0);
            return NativeMats.handOver(out);
        } finally {
            NativeMats.giveBack(src);
        }
    }
}
