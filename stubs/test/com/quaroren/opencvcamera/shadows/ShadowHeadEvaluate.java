// Stand-in for the native background-clutter check of HeadEvaluate (no JNI library here): edge
// density (Canny) around the head gives the code, below 3 is a plain background; the edge image is
// written to headTran when given.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.facedetections.HeadEvaluate;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HeadEvaluate.class, isInAndroidSdk = false)
public class ShadowHeadEvaluate {

    @Implementation
    protected void Create() {
    }

    @Implementation
    protected int Analyse(long matAddr, int x, int y, int width, int height, long headtranAddr) {
        Mat frame = NativeMats.borrow(matAddr);
        Mat gray = null, edges = new Mat();
        try {
            gray = StandInFaces.gray(frame);
            Rect around = StandInFaces.clip(new Rect(x - width / 2, 0, width * 2, y + height), gray.cols(), gray.rows());
            if (around.width <= 0 || around.height <= 0) return 0;
            Mat roi = gray.submat(around);
            Imgproc.Canny(roi, edges, 80, 160);
            roi.release();
            double density = Core.countNonZero(edges) / (double) (around.width * around.height);
            if (headtranAddr != 0) {
                Mat out = NativeMats.borrow(headtranAddr);
                try {
                    edges.copyTo(out);
                } finally {
                    NativeMats.giveBack(out);
                }
            }
            return Math.min(9, (int) (density * 50));
        } finally {
            edges.release();
            if (gray != null) gray.release();
            NativeMats.giveBack(frame);
        }
    }

    @Implementation
    protected void Destroy() {
    }
}
