package com.quaroren.opencvcamera.controller;

import org.opencv.core.Mat;

/**
 * camera thread can post onTakenMat to this interces
 *
 */
public
interface IMatHolderTakenPicListener {
    /**
     * Called when the taken picture could not be converted into a Mat.
     */
    void onSaveFailure(Exception e);

    /**
     * Called when opencv mat prepared
     *
     * @param mat converted opencv Mat
     */
    void onTakenMat(Mat mat);
}
