/*
 * Passes a Mat's native address to native saliency code and wraps the returned address in a new
 * Mat.
 */
package com.quaroren.opencvcamera.facedetections;

import org.opencv.core.Mat;

public class HeadBackgroundSaliencyAnalysis {

    public Mat saliency(Mat rgba) {
        return new Mat(saliency(rgba.getNativeObjAddr()));
    }


    private native long saliency(long matAddr);
}
