// Stand-in for the native skin analysis of FaceSkinAnalysis (no JNI library, no skin model here):
// judges the face's mean brightness only: too dark -> SKIN_ERR_DEFICIENCY, over-exposed ->
// SKIN_ERR_OVER, else SKIN_OK.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.facedetections.FaceSkinAnalysis;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FaceSkinAnalysis.class, isInAndroidSdk = false)
public class ShadowFaceSkinAnalysis {

    @Implementation
    protected void Create(String rt0File, String rt1400File) {
    }

    @Implementation
    protected int Analyse(long matAddr, int x, int y, int width, int height) {
        Mat frame = NativeMats.borrow(matAddr);
        Mat gray = null;
        try {
            gray = StandInFaces.gray(frame);
            double luma = StandInFaces.meanLuma(gray, new Rect(x, y, width, height));
            if (luma < 50) return FaceSkinAnalysis.SKIN_ERR_DEFICIENCY;
            if (luma > 230) return FaceSkinAnalysis.SKIN_ERR_OVER;
            return FaceSkinAnalysis.SKIN_OK;
        } finally {
            if (gray != null) gray.release();
            NativeMats.giveBack(frame);
        }
    }

    @Implementation
    protected void Destroy() {
    }
}
