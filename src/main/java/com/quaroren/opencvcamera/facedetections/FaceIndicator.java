/*
 * Draws a detected Face onto an image Mat with OpenCV primitives. mat() stores the target Mat,
 * draws each part the Face reports, skips null parts, and returns this for chaining. All colours
 * start as opaque green (0, 255, 0, 255), and only the outline colour can be changed, so call
 * faceOutlineColor before mat.
 */
package com.quaroren.opencvcamera.facedetections;

import android.graphics.Color;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class FaceIndicator {

    private final Scalar FACE_RECT_COLOR = new Scalar(0, 255, 0, 255);
    private Mat rgba;
    private Scalar colorFaceOutline = FACE_RECT_COLOR;
    private Scalar colorEye = FACE_RECT_COLOR;
    private Scalar colorCenter = FACE_RECT_COLOR;
    private Scalar colorEyeLine = FACE_RECT_COLOR;

    public FaceIndicator faceOutlineColor(int color) {
        // Android colour ints pack ARGB; the Scalar is built in R, G, B, A order, so 0xFFFF0000
        // becomes (255, 0, 0, 255). Both the face and the mouth rectangles use this colour.
        colorFaceOutline = new Scalar(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        return this;
    }

    public FaceIndicator mat(Mat mat, Face face) {
        this.rgba = mat;
        if (face.feature() != null)
            feature(face.feature());
        if (face.face() != null)
            face(face.face());

        // eyeLine draws from pts[0] to pts[1], so a non-null array needs at least two points;
        // eyeCore also puts a radius-3 dot on every point.
        Point[] pts = face.eyeLine();
        if (pts != null) {
            eyeCore(pts);
            eyeLine(pts);
        }


        if (face.mouth() != null) {
            Rect rect = face.mouth();
            // The mouth box is one pixel thick, while the face box is three.
            Imgproc.rectangle(rgba, rect.tl(), rect.br(), this.colorFaceOutline,1);
        }

        if (face.nose() != null) {
            Point center = face.nose();
            // Nose and jaw get the same radius-10, thickness-3 circle in colorCenter.
            circle(center);
        }

        if (face.jaw() != null) {
            Point center = face.jaw();
            circle(center);
        }
        return this;
    }

    private FaceIndicator face(Rect rect) {
        Imgproc.rectangle(rgba, rect.tl(), rect.br(), this.colorFaceOutline, 3);
        return this;
    }

    private FaceIndicator rectangel(Rect rect) {
        Imgproc.rectangle(rgba, rect.tl(), rect.br(), this.colorEye);
        return this;
    }

    private FaceIndicator circle(Point center) {
        Imgproc.circle(rgba, center, 10, this.colorCenter, 3);
        return this;
    }


    private FaceIndicator eyeCore(Point[] eyes) {
        for (Point center : eyes)
            Imgproc.circle(rgba, center, 3, this.colorEye);
        return this;
    }

    private FaceIndicator eyeLine(Point[] line) {
        Imgproc.line(rgba, line[0], line[1], this.colorEyeLine);
        return this;
    }

    private void feature(double[] features) {
        if (null != features) {
            // Values come as x, y pairs, so 132 values give 66 points; with an odd length, integer
            // division drops the last value.
            int sz = features.length / 2;
            Point pt = new Point();
            Scalar c = new Scalar(255.0, 0.0, 0.0);
            for (int jj = 0; jj < sz; jj++) {
                pt.x = features[2 * jj];
                pt.y = features[2 * jj + 1];
                Imgproc.circle(rgba, pt, 2, c, 2);
            }
        }
    }


}
