package com.quaroren.opencvcamera.controller;

import android.graphics.Rect;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;

import java.io.IOException;

import org.opencv.core.Mat;

/**
 * Used to clip the id portrait picture according to the id photo specification.
 */
class CredManufacturerStandardCropper extends FaceAssetFileAwareDetector {

    private static final String TAG = "CredManufacturerStandardCropper";
    /**
     * Filled by the native crop through putCropRect as x, y, width, height.
     */
    private int[] cropRect = new int[4];

    public CredManufacturerStandardCropper() {
    }

    /**
     * Initialize the cropper, loading the training files.
     * @param caffeSize         cropper caffe size.
     * @param faceMaxsize       max face size for detect.
     * @param strict            whether  is a strict standard.
     * @return                  whether all require element is load.
     * @throws IOException      fail to load file resouces.
     */
    public boolean initTraining(int caffeSize, int faceMaxsize, boolean strict) throws IOException {
        return InitTraining( ffdFile(), fftFile(),
                haarFaceFile(),haarEyesFile(),haarLeftEyeFile(),
                haarRightEyeFile(),
                haarMouthFile(),
                haarNoseFile(),strict);
    }

    private native boolean InitTraining(final String ffdFilePath, final String fftFilePath,
                                                       final String DetectorsPath,
                                                       final String haarEyesCascadePath,
                                                       final String haarLEyeCascadePath,
                                                       final String haarREyeCascadePath,
                                                       final String haarMouthCascadePath,
                                                       final String haarNoseCascadePath, boolean strict);

    /**
     * Clean the whole jni data
     */
    public void destroy() {
        Destroy();
    }

    private native void Destroy();

    /**
     * Crops the source into the target according to the id photo specification.
     *
     * @param source the source mat
     * @param target the target, output.
     * @return  the ratio of the source width to the crop width.
     */
    public float crop(Mat source, Mat target) {
        // Clears state left by any earlier crop before the native call refills it.
        reset();
        Crop(source.getNativeObjAddr(),target.getNativeObjAddr());
        // Divides by the crop width; e.g. a 1200-wide source with a 400-wide crop returns 3.0. If
        // the native side never reports a rect, the width stays 0 and the result is infinity.
        return ((float)source.width())/cropRect[2];
    }

    /**
     * Gets crop rect.
     *
     * @return the crop rect
     */
    public Rect getCropRect() {
        // Converts x, y, width, height into left, top, right, bottom, e.g. {10, 20, 300, 400}
        // gives (10, 20, 310, 420).
        return new Rect(cropRect[0],cropRect[1],cropRect[0]+ cropRect[2], cropRect[1]+cropRect[3]);
    }

    /**
     * Callback for jni to store the rect of the crop.
     * @param cropRect crop rect
     */
    void putCropRect(int[] cropRect)
    {
        // Copies at most four values; a shorter array leaves the remaining slots at their previous
        // values.
        System.arraycopy(cropRect,0,this.cropRect,0, Math.min(cropRect.length,this.cropRect.length) );
    }

    private native void Crop(long cropperObjAddr, long targetMatObjAddr);



}
