// Stand-in for the native batch face check of JniBatchFeature (no JNI library here): cascade face
// finding per picture, reported through putDetectResult; detectSave also writes the picture with
// the found face outlined.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.batchtest.JniBatchFeature;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = JniBatchFeature.class, isInAndroidSdk = false)
public class ShadowJniBatchFeature {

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
    protected int detect(long addr) {
        return detectSave(addr, null);
    }

    @Implementation
    protected int detectSave(long addr, String fileName) {
        Mat src = NativeMats.borrow(addr);
        Mat gray = null;
        try {
            gray = StandInFaces.gray(src);
            Rect face = StandInFaces.largest(faces, gray, Math.max(24, gray.cols() / 12));
            // "standard": the whole head (face box widened as for the crop) lies inside the picture
            boolean standard = face != null && face.x - face.width / 2 >= 0 && face.x + face.width * 3 / 2 <= gray.cols()
                    && face.y - face.height / 2 >= 0;
            int code = face == null ? 5000 : 0;
            if (fileName != null) {
                Mat out = src.clone();
                if (face != null) Imgproc.rectangle(out, face.tl(), face.br(), new Scalar(255, 0, 0), 2);
                Imgcodecs.imwrite(fileName, out);
                out.release();
            }
            StandInFaces.invoke(real, "putDetectResult", new Class<?>[]{boolean.class, boolean.class, int.class},
                    face != null, standard, code);
            return code;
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
