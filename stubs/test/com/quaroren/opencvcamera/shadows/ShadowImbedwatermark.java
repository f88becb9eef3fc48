// Stand-in for the native invisible watermark of Imbedwatermark (no JNI library; the watermark
// scheme is not available): the picture is handed back unchanged as a new Mat.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.quality.Imbedwatermark;

import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Imbedwatermark.class, isInAndroidSdk = false)
public class ShadowImbedwatermark {

    @Implementation
    protected long encrypt(long imgPtr) {
        Mat src = NativeMats.borrow(imgPtr);
        try {
            return NativeMats.handOver(src.clone());
        } finally {
            NativeMats.giveBack(src);
        }
    }
}
