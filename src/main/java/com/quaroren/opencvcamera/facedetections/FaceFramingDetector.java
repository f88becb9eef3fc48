/*
 * Native face detection: initTraning copies the finder and tracker assets and passes their paths,
 * detect runs on a Mat, and results come back through the inherited face() and faces().
 */
package com.quaroren.opencvcamera.facedetections;

import java.io.IOException;

import org.opencv.core.Mat;

public class FaceFramingDetector  extends FaceAssetFileAwareDetector {
    public FaceFramingDetector() {

    }

    public boolean initTraning(int frameMinX, int frameMinY,int angel) throws IOException {
        return  InitTraning(ffdFile(), frameMinX, fftFile(), frameMinY,angel);
    }


    public void destroy() {
        Destroy();
    }

    public boolean detect(Mat mat) {
        // Clears hasFeature so landmarks show in face() only if putFeatures runs again during this
        // call.
        reset();
        return Detect(mat.getNativeObjAddr());
    }


    private native void Destroy();

    private native boolean Detect(long matAddr);

    private native boolean InitTraning(String ffdFile, int frameMinX, String fftFile, int frameMinY,int angel);


}
