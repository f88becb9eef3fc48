// Stand-in for the native evaluate/matting of CredMatEvaluate (no JNI library, no matting model
// here): measures sharpness (Laplacian variance), face brightness and colour cast (Lab) with OpenCV,
// finds the face with the app's cascade files, and "matting" keeps the photo as it is (no
// background replacement). Callbacks go to the package-private methods as the JNI code calls them.
package com.quaroren.opencvcamera.shadows;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.quaroren.opencvcamera.quality.CredMatEvaluate", isInAndroidSdk = false)
public class ShadowCredMatEvaluate {

    @RealObject
    private Object real;
    private CascadeClassifier faces, eyes;
    /** the evaluated photo, kept for background replacement */
    private Mat photo;
    /** address of the matting Mat handed to the app (the app owns it) */
    private long mattingAddr;

    @Implementation
    protected boolean InitTraning(String faceffd, String facefft, String haarFace, String haarEye, String haarLeftEye,
                                  String haarRightEye, String haarMouth, String haarNose, String templeteBackground,
                                  String templeteForeground, String rt0File, boolean forcecopy) {
        faces = StandInFaces.cascade(haarFace, "haarcascade_frontalface_alt.xml");
        eyes = StandInFaces.cascade(haarEye, "haarcascade_eye.xml");
        return true;
    }

    @Implementation
    protected void Evaluate(long src, int frameWidth, int frameHeight, int rotation, int algorithms) {
        Mat in = NativeMats.borrow(src);
        Mat gray = null;
        try {
            if (photo != null) photo.release();
            photo = in.clone();
            gray = StandInFaces.gray(in);
            Rect face = StandInFaces.largest(faces, gray, Math.max(24, gray.cols() / 8));
            if (face == null) {
                StandInFaces.invoke(real, "failmask", new Class<?>[]{int.class}, 7000);
                return;
            }
            StandInInvoke.evaluated(this, real, gray, face);
            StandInFaces.report(real, StandInFaces.landmarks(gray, face, eyes));
            int[] contour = foreground(face, in.cols(), in.rows());
            StandInFaces.invoke(real, "evaluateResult", new Class<?>[]{int.class, int.class}, in.cols(), in.rows());
            // as the JNI code: the foreground outline right after the result (the viewer's matting
            // animation runs on it and shows the matting at its end)
            StandInFaces.invoke(real, "foreContours", new Class<?>[]{int[].class}, (Object) contour);
            deliverMatting();
        } finally {
            if (gray != null) gray.release();
            NativeMats.giveBack(in);
        }
    }

    @Implementation
    protected void ReplaceBacground(int bacground, int frameWidth, int frameHeight) {
        if (photo != null) deliverMatting();
    }

    /** Head-and-shoulders outline (x,y pairs) around the face: an ellipse cut by the bottom edge. */
    private static int[] foreground(Rect face, int w, int h) {
        double cx = face.x + face.width / 2.0, cy = face.y + face.height * 0.9, rx = face.width * 0.9, ry = face.height * 1.5;
        int[] xy = new int[32];
        for (int i = 0; i < 16; i++) {
            double a = Math.PI * 2 * i / 16;
            xy[2 * i] = (int) Math.max(0, Math.min(w - 1, cx + rx * Math.cos(a)));
            xy[2 * i + 1] = (int) Math.max(0, Math.min(h - 1, cy - ry * Math.sin(a)));
        }
        return xy;
    }

    /** matting keeps the photo: the same picture is written into the app's matting Mat */
    private void deliverMatting() {
        if (mattingAddr == 0) {
            mattingAddr = NativeMats.handOver(photo.clone());
        } else {
            Mat out = NativeMats.borrow(mattingAddr);
            try {
                photo.copyTo(out);
            } finally {
                NativeMats.giveBack(out);
            }
        }
        StandInFaces.invoke(real, "matting", new Class<?>[]{long.class}, mattingAddr);
    }

    @Implementation
    protected void Destroy() {
        if (photo != null) photo.release();
        photo = null;
    }

    /** the measurements and the scores derived from them */
    static final class StandInInvoke {
        static void evaluated(ShadowCredMatEvaluate self, Object real, Mat gray, Rect face) {
            Mat faceGray = gray.submat(StandInFaces.clip(face, gray.cols(), gray.rows()));
            Mat lap = new Mat();
            MatOfDouble mean = new MatOfDouble(), std = new MatOfDouble();
            Imgproc.Laplacian(faceGray, lap, CvType.CV_64F);
            Core.meanStdDev(lap, mean, std);
            float sharpness = (float) (std.get(0, 0)[0] * std.get(0, 0)[0]);
            lap.release();
            float luma = (float) Core.mean(faceGray).val[0];
            faceGray.release();
            float brightnessDa = luma - 128f;
            float brightnessCast = Math.abs(brightnessDa) / 64f;
            float colorDa = 0, colorDb = 0;
            if (self.photo.channels() > 1) {
                Mat lab = new Mat();
                if (self.photo.channels() == 4) {
                    Imgproc.cvtColor(self.photo, lab, Imgproc.COLOR_RGBA2RGB);
                    Imgproc.cvtColor(lab, lab, Imgproc.COLOR_RGB2Lab);
                } else {
                    Imgproc.cvtColor(self.photo, lab, Imgproc.COLOR_RGB2Lab);
                }
                Scalar m = Core.mean(lab);
                lab.release();
                colorDa = (float) (m.val[1] - 128);
                colorDb = (float) (m.val[2] - 128);
            }
            float colorCast = (float) Math.sqrt(colorDa * colorDa + colorDb * colorDb) / 20f;
            StandInFaces.invoke(real, "imagequality", new Class<?>[]{float.class, float.class, float.class, int.class, float.class, float.class, float.class},
                    sharpness, brightnessCast, brightnessDa, brightnessDa < 0 ? -1 : 1, colorCast, colorDa, colorDb);
            int sSharp = Math.min(100, (int) (sharpness / 2)), sBright = Math.max(0, 100 - (int) (brightnessCast * 50));
            int sColor = Math.max(0, 100 - (int) (colorCast * 50));
            StandInFaces.invoke(real, "appraise", new Class<?>[]{int.class, int.class, int.class, int.class, int.class, int.class},
                    100, sBright, sColor, 100, 100, sSharp);
        }
    }
}
