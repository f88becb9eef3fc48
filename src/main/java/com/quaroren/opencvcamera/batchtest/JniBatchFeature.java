/*
 * Wraps a native face-analysis engine whose results are passed to a listener. The constructor
 * stores the listener, then loads the base class's model and cascade paths into native code. Each
 * detect overload passes the Mat's native address to native code: with a file name it goes to
 * detectSave, and without one to the single-argument native detect. putDetectResult forwards three
 * values to the listener. destroy frees native state.
 */
package com.quaroren.opencvcamera.batchtest;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;

import java.io.IOException;

import org.opencv.core.Mat;

public class JniBatchFeature extends FaceAssetFileAwareDetector {

    public interface IBatchFeatureListener{
        void onResult(boolean face, boolean standard, int ffd_code);
    }

    private final IBatchFeatureListener listener;

    public JniBatchFeature(IBatchFeatureListener listener) throws IOException {
        // The listener is assigned before native initialisation, so it is already set when any
        // native call follows.
        this.listener=listener;
        InitTraning(ffdFile(), fftFile(),
                haarFaceFile(), haarEyesFile(),haarLeftEyeFile(), haarRightEyeFile(),
                haarMouthFile(), haarNoseFile());
    }


    public int detect(Mat mat, String fileName) {
        return detectSave(mat.getNativeObjAddr(), fileName);
    }
    public int detect(Mat mat) {
        return detect(mat.getNativeObjAddr());
    }

    private native int detectSave(long nativeObjAddr, String fileNameD);
    private native int detect(long riglt);

    void putDetectResult(boolean hasface,boolean standard, int ffd_code) {
        // A null listener given to the constructor makes this throw NullPointerException.
        listener.onResult(hasface, standard,ffd_code);
    }

    private native boolean InitTraning(final String ffdFilePath,
                                       final String fftFilePath, final String haarFaceCascadePath,
                                       final String haarEyesCascadePath,final String haarLEyeCascadePath,
                                       final String haarREyeCascadePath, final String haarMouthCascadePath,
                                       final String haarNoseCascadePath);

    public void destroy() {
        Destroy();
    }

    private native void Destroy();


}
