/*
 * Passes the Mat's native address to a native encrypt routine and wraps the returned native
 * address in a new Mat.
 */
package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;

public class Imbedwatermark {
    private native long encrypt(long imgPtr);

    /**
     * 图像加密
     */
    public Mat encrypt(Mat mat) {
        return new Mat(encrypt(mat.getNativeObjAddr()));
    }
}
