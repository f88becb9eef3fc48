/*
 * Holds the latest detection output in fixed-size arrays that the package-level put methods fill,
 * and builds Face and EvaluateResult objects from those arrays on demand. Each put copies at most
 * the buffer's length and leaves later slots untouched when the input is shorter. Landmarks are
 * included only when putFeatures has run since the last reset; otherwise face() carries just the
 * head rectangle.
 */
package com.quaroren.opencvcamera.facedetections;

import com.quaroren.opencvcamera.quality.EvaluateResult;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public abstract class FaceResultJNIReader {

    private int[] head;
    private double[] features;
    private int[] face, eyes, mouth, nose, jaw, headtop;
    private boolean hasFeature;


    protected void reset() {

        hasFeature = false;
    }


    public Face[] faces() {
        // Always returns a one-element array built from the current buffers.
        Face[] ff = {face()};
        return ff;
    }


    public Face face() {
        // head holds x, y, width and height; before any putHead call all four are 0, which gives
        // an empty rect at the origin.
        Face face = new Face(new Rect(head[0], head[1], head[2], head[3]));

        // Only putFeatures sets the flag, yet this branch also reads face, eyes, nose, mouth and
        // jaw, which keep whatever the last put calls left in them.
        if (hasFeature) {
            face.face(new Rect(this.face[0], this.face[1], this.face[2], this.face[3]));
            // eyes holds the left x and y, then the right x and y.
            face.eyeLeft(new Point(eyes[0], eyes[1]));
            face.eyeRight(new Point(eyes[2], eyes[3]));

            face.nose(new Point(nose[0], nose[1]));
            face.mouth(new Rect(mouth[0], mouth[1], mouth[2], mouth[3]));
            face.jaw(new Point(jaw[0], jaw[1]));
            face.feature(features);
        }
        return face;
    }

    protected EvaluateResult generatEvaluateResult() {

        EvaluateResult result = new EvaluateResult();
        result.setFace(face());
        // headtop changes only through putHeadtop; until that is called it stays at (0, 0).
        result.setHeadtopPt(new Point(headtop[0], headtop[1]));

        return result;

    }

    public FaceResultJNIReader() {
        head = new int[4];
        // Room for 66 points stored as x, y pairs.
        features = new double[66 * 2];

        face = new int[4];
        eyes = new int[4];
        mouth = new int[4];
        nose = new int[2];
        jaw = new int[2];
        headtop = new int[2];
    }


    void putHead(int[] head) {
        // Taking the smaller length ignores extra input, and a short input overwrites only the
        // leading slots: a 2-value array replaces x and y but keeps the old width and height.
        System.arraycopy(head, 0, this.head, 0, Math.min(head.length, this.head.length));
    }

    void putFeatures(double[] features) {
        hasFeature = true;
        System.arraycopy(features, 0, this.features, 0, Math.min(features.length, this.features.length));
    }

    void putFace(int[] face) {
        System.arraycopy(face, 0, this.face, 0, Math.min(face.length, this.face.length));
    }

    void putEyes(int[] eyes) {
        System.arraycopy(eyes, 0, this.eyes, 0, Math.min(eyes.length, this.eyes.length));
    }

    void putNose(int[] nose) {
        System.arraycopy(nose, 0, this.nose, 0, Math.min(nose.length, this.nose.length));
    }

    void putMouth(int[] mouth) {
        System.arraycopy(mouth, 0, this.mouth, 0, Math.min(mouth.length, this.mouth.length));
    }

    void putJaw(int[] jaw) {
        System.arraycopy(jaw, 0, this.jaw, 0, Math.min(jaw.length, this.jaw.length));
    }

    void putHeadtop(int[] headtop) {
        System.arraycopy(headtop, 0, this.headtop, 0, Math.min(headtop.length, this.jaw.length));
    }

}
