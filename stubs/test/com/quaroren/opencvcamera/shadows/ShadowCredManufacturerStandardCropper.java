// Stand-in for the native manufacturer crop of CredManufacturerStandardCropper (no JNI library
// here): finds the face with the app's Haar cascade file and cuts a 3:4 portrait crop around it;
// no face -> error 5000, a face too small -> 5002, as the app's error table reads them.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.quaroren.opencvcamera.controller.CredManufacturerStandardCropper", isInAndroidSdk = false)
public class ShadowCredManufacturerStandardCropper {

    @RealObject
    private Object real;
    private CascadeClassifier faces, eyes;

    @Implementation
    protected boolean InitTraining(String ffdFilePath, String fftFilePath, String detectorsPath,
                                   String haarEyesCascadePath, String haarLEyeCascadePath, String haarREyeCascadePath,
                                   String haarMouthCascadePath, String haarNoseCascadePath, boolean strict) {
        faces = StandInFaces.cascade(detectorsPath, "haarcascade_frontalface_alt.xml");
        eyes = StandInFaces.cascade(haarEyesCascadePath, "haarcascade_eye.xml");
        return true;
    }

    @Implementation
    protected void Crop(long cropperObjAddr, long targetMatObjAddr) {
        Mat src = NativeMats.borrow(cropperObjAddr);
        Mat target = NativeMats.borrow(targetMatObjAddr);
        Mat gray = null;
        try {
            gray = StandInFaces.gray(src);
            Rect face = StandInFaces.largest(faces, gray, Math.max(24, gray.cols() / 12));
            if (face == null) throw new IllegalErrCodeException("5000");
            if (face.width * 8 < gray.cols()) throw new IllegalErrCodeException("5002");
            StandInFaces.report(real, StandInFaces.landmarks(gray, face, eyes));
            // head takes about half the crop width; the crop keeps 3:4 and stays inside the picture
            int cw = Math.min(face.width * 2, src.cols());
            int ch = Math.min(cw * 4 / 3, src.rows());
            cw = Math.min(cw, ch * 3 / 4);
            int cx = face.x + face.width / 2 - cw / 2;
            int cy = face.y - face.height * 6 / 10;
            cx = Math.max(0, Math.min(cx, src.cols() - cw));
            cy = Math.max(0, Math.min(cy, src.rows() - ch));
            Rect crop = new Rect(cx, cy, cw, ch);
            Mat roi = src.submat(crop);
            roi.copyTo(target);
            roi.release();
            StandInFaces.call(real, "putCropRect", new int[]{crop.x, crop.y, crop.width, crop.height});
        } finally {
            if (gray != null) gray.release();
            NativeMats.giveBack(src);
            NativeMats.giveBack(target);
        }
    }

    @Implementation
    protected void Destroy() {
        faces = null;
        eyes = null;
    }
}
