// Stand-in for the native batch appraisal of JniBatchAppraise (no JNI library here): cascade face
// finding per picture; found faces go to the log file, pictures without a face to the error file.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.batchtest.JniBatchAppraise;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = JniBatchAppraise.class, isInAndroidSdk = false)
public class ShadowJniBatchAppraise {

    @RealObject
    private Object real;
    private CascadeClassifier faces;

    @Implementation
    protected boolean InitTraning(String ffdFilePath, String fftFilePath, String haarFaceCascadePath,
                                  String haarEyesCascadePath, String haarLEyeCascadePath, String haarREyeCascadePath,
                                  String haarMouthCascadePath, String haarNoseCascadePath) {
        faces = StandInFaces.cascade(haarFaceCascadePath, "haarcascade_frontalface_alt.xml");
        return true;
    }

    @Implementation
    protected int detect(long addr, String fileName) {
        Mat src = NativeMats.borrow(addr);
        Mat gray = null;
        try {
            gray = StandInFaces.gray(src);
            Rect face = StandInFaces.largest(faces, gray, Math.max(24, gray.cols() / 12));
            if (face == null) {
                StandInFaces.invoke(real, "error", new Class<?>[]{String.class}, fileName + " 5000 no face");
                return 5000;
            }
            StandInFaces.invoke(real, "log", new Class<?>[]{String.class}, fileName + " face " + face);
            return 0;
        } finally {
            if (gray != null) gray.release();
            NativeMats.giveBack(src);
        }
    }

    @Implementation
    protected void Destroy() {
        faces = null;
    }
}
