/*
 * Callback hooks that receive intermediate OpenCV matrices from an evaluation run: sizes with
 * ratio, grayscale, GrabCut models, skin and Sobel masks, hulls, contours, histograms and blur,
 * plus a waitFor call.
 */
package com.quaroren.opencvcamera.quality;

import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

public interface IEvaluateAssemblyDebugerListener {
    void onSize(int width, int height, float ratio);

    void onGrayLoad(Mat gray);

    void onGrabcutMask(Mat bgdModel, Mat fgdModel);

    void onIterGrabcutMask(Mat bgdModel, Mat fgdModel);

    void onFaceSkinMask(Mat faceSkinMask, Mat sobelMask);

    void showConvexHull(MatOfPoint convexHull, Mat src);

    void showContours(List<MatOfPoint> contours, Mat src);

    void showMat(Mat bgr);

    void showHistMat(Mat histMat);

    void onBlur(Mat blurImgae);

    void waitFor();
}
