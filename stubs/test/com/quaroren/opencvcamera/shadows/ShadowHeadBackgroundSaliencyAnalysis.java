// Stand-in for the native saliency map of HeadBackgroundSaliencyAnalysis (no JNI library here):
// the normalised Laplacian magnitude of the gray image, a new Mat handed to the caller.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.facedetections.HeadBackgroundSaliencyAnalysis;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HeadBackgroundSaliencyAnalysis.class, isInAndroidSdk = false)
public class ShadowHeadBackgroundSaliencyAnalysis {

    @Implementation
    protected long saliency(long matAddr) {
        Mat src = NativeMats.borrow(matAddr);
        Mat gray = null, lap = new Mat(), out = new Mat();
        try {
            gray = StandInFaces.gray(src);
            Imgproc.Laplacian(gray, lap, CvType.CV_16S);
            Core.convertScaleAbs(lap, lap);
            Core.normalize(lap, out, 0, 255, Core.NORM_MINMAX);
            return NativeMats.handOver(out);
        } finally {
            lap.release();
            if (gray != null) gray.release();
            NativeMats.giveBack(src);
        }
    }
}
