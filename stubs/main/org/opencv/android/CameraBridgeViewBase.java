// Stand-in for org.opencv.android.CameraBridgeViewBase of the (forked) OpenCV Android SDK, which no
// registry serves. Only the frame interface the app uses; matrixCanvas() is the fork's addition.
package org.opencv.android;

import android.graphics.Matrix;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase {

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();

        Matrix matrixCanvas();
    }
}
