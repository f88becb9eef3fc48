// Stand-in for the native invisible watermark of Imbedwatermark (no JNI library; the watermark
// scheme is not available): the picture is handed back unwatermarked, encoded as JPEG bytes in a
// one-channel Mat (N x 1), the form the callers read and upload.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.quality.Imbedwatermark;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Imbedwatermark.class, isInAndroidSdk = false)
public class ShadowImbedwatermark {

    @Implementation
    protected long encrypt(long imgPtr) {
        Mat src = NativeMats.borrow(imgPtr);
        try {
            MatOfByte jpeg = new MatOfByte();
            Imgcodecs.imencode(".jpg", src, jpeg);
            return NativeMats.handOver(jpeg);
        } finally {
            NativeMats.giveBack(src);
        }
    }
}
