// Stand-in for the native face finder/tracker of FaceFramingDetector (no JNI library here):
// cascade face finding on the preview's gray Mat; the app's "facefinder" model file is used when
// it is an OpenCV cascade, else opencv-data's haarcascade_frontalface_alt.xml.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = FaceFramingDetector.class, isInAndroidSdk = false)
public class ShadowFaceFramingDetector {

    @RealObject
    private Object real;
    private CascadeClassifier faces;
    private CascadeClassifier eyes;
    /** smallest face, in units of a 240 px wide frame */
    private int minFace;

    @Implementation
    protected boolean InitTraning(String ffdFile, int frameMinX, String fftFile, int frameMinY, int angel) {
        faces = StandInFaces.cascade(ffdFile, "haarcascade_frontalface_alt.xml");
        eyes = StandInFaces.cascade(null, "haarcascade_eye.xml");
        minFace = frameMinY;
        return true;
    }

    @Implementation
    protected boolean Detect(long matAddr) {
        Mat frame = NativeMats.borrow(matAddr);
        Mat gray = null;
        try {
            gray = StandInFaces.gray(frame);
            Rect face = StandInFaces.largest(faces, gray, gray.cols() * minFace / 240);
            if (face == null) return false;
            StandInFaces.report(real, StandInFaces.landmarks(gray, face, eyes));
            return true;
        } finally {
            if (gray != null) gray.release();
            NativeMats.giveBack(frame);
        }
    }

    @Implementation
    protected void Destroy() {
        faces = null;
        eyes = null;
    }
}
