/*
 * Holds the measurements produced for one evaluated camera frame: crop rect, frame and evaluation
 * sizes, the detected face and orignalFace, focus and sharpness, background complexity, brightness
 * and colour-cast results, head and face extremity points, gravity centres, lighting, orientation,
 * contrast and saliency. Producers fill it through setters. scale(ratio) derives a copy whose
 * geometry is rescaled while verdicts are carried over unchanged. It travels between components as
 * a Parcelable, or as Gson output for fields marked @Expose. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, and the nested BrightnessExceptionResult
 * rebuilds its flags from two raw floats.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.util.ParcelUtil;

import java.util.List;

import org.opencv.core.Point;

/**
 * The evaluate result.
 */
public class EvaluateResult implements Parcelable {
    /**
     * The Class BrightnessExceptionResult.
     */
    public static class BrightnessExceptionResult implements Parcelable {

        /**
         * Rebuilds instances through the Parcel constructor, so normalize and dark are recomputed
         * from the raw floats rather than read from the Parcel.
         */
        public static final Parcelable.Creator<BrightnessExceptionResult> CREATOR
                = new Parcelable.Creator<BrightnessExceptionResult>() {
            @Override
            public BrightnessExceptionResult[] newArray(int size) {
                return new BrightnessExceptionResult[size];
            }

            @Override
            public BrightnessExceptionResult createFromParcel(Parcel in) {
                return new BrightnessExceptionResult(in);
            }
        };
        @Expose(deserialize = false, serialize = true)
        private final float cast;
        @Expose(deserialize = false, serialize = true)
        private final float diff;
        @Expose(deserialize = false, serialize = true)
        private boolean normalize;
        @Expose(deserialize = false, serialize = true)
        private boolean dark;

        /**
         * Derives both flags once: normalize is true when cast is below 1, and dark is true when
         * diff is negative. Example: cast 0.8 and diff -12 give normalize true, dark true and
         * offset() 12. Cast 1.0 gives normalize false.
         */
        BrightnessExceptionResult(float cast, float diff) {
            this.cast = cast;
            this.diff = diff;
            normalize = this.cast < 1;
            dark = this.diff < 0;
        }

        /**
         * Reads cast first and then diff, matching the write order in writeToParcel. Swapping
         * either side would silently exchange the two values.
         */
        public BrightnessExceptionResult(Parcel parcel) {
            this(parcel.readFloat(), parcel.readFloat());
        }

        public boolean isNormalize() {
            return this.normalize;
        }

        public boolean isDark() {
            return dark;
        }

        public float cast() {
            return cast;
        }

        /**
         * Returns the magnitude of diff. The sign is exposed only through isDark().
         */
        public float offset() {
            return Math.abs(diff);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Only the two raw floats are written; normalize and dark are rebuilt by the
            // constructor on the receiving side.
            parcel.writeFloat(cast);
            parcel.writeFloat(diff);
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("cast:").append(cast).append("\n");
            sb.append("da:").append(diff).append("\n");
            sb.append("normalize:").append(normalize).append("\n");
            sb.append("dark:").append(dark).append("\n");
            return sb.toString();
        }
    }

    /**
     * Android uses this creator to rebuild an EvaluateResult through the Parcel constructor.
     */
    public static final Parcelable.Creator<EvaluateResult> CREATOR
            = new Parcelable.Creator<EvaluateResult>() {
        @Override
        public EvaluateResult[] newArray(int size) {
            return new EvaluateResult[size];
        }

        @Override
        public EvaluateResult createFromParcel(Parcel in) {
            return new EvaluateResult(in);
        }
    };
    /**
     * The crop rect for this Bitmap.
     */
    @Expose(deserialize = false, serialize = true)
    private Rect cropRect;
    /**
     * The frame width.
     */
    @Expose(deserialize = false, serialize = true)
    private int frameWidth;
    /**
     * The frame height.
     */
    @Expose(deserialize = false, serialize = true)
    private int frameHeight;
    /**
     * The face.
     */
    @Expose(deserialize = false, serialize = true)
    private Face face;
    /**
     * Kept alongside face. scale() copies this reference unchanged while face is rescaled, and the
     * Parcel stores it right after face.
     */
    @Expose(deserialize = false, serialize = true)
    private Face orignalFace;
    /**
     * The focus value.
     */
    @Expose(deserialize = false, serialize = true)
    private float focus = Float.NaN;
    /**
     * The eadge sharpness value.
     */
    @Expose(deserialize = false, serialize = true)
    private float sharpness = Float.NaN;
    /**
     * The background complexity score value(EMD).
     */
    @Expose(deserialize = false, serialize = true)
    private double backgroundComplexityScore = -1;
    /**
     * The background complex or not flag.
     */
    @Expose(deserialize = false, serialize = true)
    private boolean backgroundComplexity = false;
    /**
     * The background dark or not flag.
     */
    @Expose(deserialize = false, serialize = true)
    private boolean backgroundDark = false;

    /**
     * Defaults to true and is carried unchanged through scale() and the Parcel.
     */
    @Expose(deserialize = false, serialize = true)
    private boolean facePoseOk = true;

    /**
     * The brightness exception result.
     */
    @Expose(deserialize = false, serialize = true)
    private BrightnessExceptionResult brightness;
    /**
     * The Color Exception result.
     */
    @Expose(deserialize = false, serialize = true)
    private Defrtodetect.ColorExceptionResult colorException;
    /**
     * 人脸皮肤分割边接处亮度和阈值
     */
    @Expose(deserialize = false, serialize = true)
    private ThresholdBalance faceskinThresholdBalance;

    /**
     * Stays zero until getHeadWidth() computes it from the head extremity points. It is not
     * written to the Parcel.
     */
    @Expose(deserialize = false, serialize = true)
    private double headWidth;

    /**
     * The three gravity points are parcelled as nullable two-element double arrays in the order
     * full, head, body, which differs from their declaration order here.
     */
    @Expose(deserialize = false, serialize = true)
    private Point headGravity;
    @Expose(deserialize = false, serialize = true)
    private Point bodyGravity;
    @Expose(deserialize = false, serialize = true)
    private Point fullGravity;

    /**
     * The five extremity points are rescaled by scale() but are not written to the Parcel, so a
     * copy rebuilt from a Parcel has them null.
     */
    @Expose(deserialize = false, serialize = true)
    private Point headtopPt;
    @Expose(deserialize = false, serialize = true)
    private Point mostLeftHeadPt;
    @Expose(deserialize = false, serialize = true)
    private Point mostRightHeadPt;
    @Expose(deserialize = false, serialize = true)
    private Point mostLeftFacePt;
    @Expose(deserialize = false, serialize = true)
    private Point mostRightFacePt;

    /**
     * Excluded from Gson output (serialize = false) and from the Parcel. Only scale() carries it
     * forward, rescaled.
     */
    @Expose(deserialize = false, serialize = false)
    private List<PointF> erodedContours;
    @Expose(deserialize = false, serialize = true)
    private LumDetector.LumData lumen;
    @Expose(deserialize = false, serialize = true)
    private int faceInOutline;
    @Expose(deserialize = false, serialize = true)
    private DeviceOrientationDetector.DeviceOrientationData deviceOrientationData;
    @Expose(deserialize = false, serialize = true)
    private int contrast;
    /**
     * Set together through evaluateSize(). scale() copies them without applying the ratio, unlike
     * frameWidth and frameHeight.
     */
    @Expose(deserialize = false, serialize = true)
    private int evaluateWidth;
    @Expose(deserialize = false, serialize = true)
    private int evaluateHeight;
    @Expose(deserialize = false, serialize = true)
    private int boundsaliency;

    @Expose(deserialize = false, serialize = true)
    private int faceBrightAvg;

    /**
     * Instantiates a new evaluate result.
     */
    public EvaluateResult() {
    }

    /**
     * Instantiates a new evaluate result from Parcel
     *
     * @param parcel the parcel
     */
    public EvaluateResult(Parcel parcel) {
        // Every read below mirrors writeToParcel one to one. Each read must keep the same position
        // as its write, or all later fields shift.
        this();
        // Each Parcelable is read with the class loader of its declared type so that custom types
        // resolve. A null stored by writeParcelable comes back as null.
        cropRect = parcel.readParcelable(Rect.class.getClassLoader());
        frameWidth = parcel.readInt();
        frameHeight = parcel.readInt();
        face = parcel.readParcelable(Face.class.getClassLoader());
        orignalFace = parcel.readParcelable(Face.class.getClassLoader());
        focus = parcel.readFloat();
        sharpness = parcel.readFloat();
        brightness = parcel.readParcelable(BrightnessExceptionResult.class.getClassLoader());
        colorException = parcel.readParcelable(Defrtodetect.ColorExceptionResult.class.getClassLoader());
        this.backgroundComplexityScore = parcel.readDouble();
        // The three booleans go through ParcelUtil in the order dark, complexity, pose, matching
        // writeToParcel.
        this.backgroundDark = ParcelUtil.readBoolean(parcel);
        this.backgroundComplexity = ParcelUtil.readBoolean(parcel);
        this.facePoseOk = ParcelUtil.readBoolean(parcel);
        this.lumen = parcel.readParcelable(LumDetector.LumData.class.getClassLoader());
        this.faceInOutline = parcel.readInt();
        this.deviceOrientationData = parcel.readParcelable(DeviceOrientationDetector.DeviceOrientationData.class.getClassLoader());
        this.contrast = parcel.readInt();
        this.evaluateWidth = parcel.readInt();
        this.evaluateHeight = parcel.readInt();
        // Each gravity point arrives as a nullable double array. A null array leaves the field
        // null; otherwise new Point(g) takes x and y from the array. The order is full, head,
        // body.
        double[] g = ParcelUtil.readDoubleArray(parcel);
        if (g != null) {
            fullGravity = new Point(g);
        }
        g = ParcelUtil.readDoubleArray(parcel);
        if (g != null) {
            headGravity = new Point(g);
        }
        g = ParcelUtil.readDoubleArray(parcel);
        if (g != null) {
            bodyGravity = new Point(g);
        }
        this.boundsaliency = parcel.readInt();
        this.faceBrightAvg = parcel.readInt();
    }

    /**
     * Checks for face.
     *
     * @return true, if face detected
     */
    public boolean hasFace() {
        // Only the current, possibly scaled, face decides the answer; orignalFace is not
        // consulted.
        return face != null;
    }

    /**
     * Gets the frame width.
     *
     * @return the frame width
     */
    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Sets the frame width.
     *
     * @param frameWidth the frame width
     */
    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    /**
     * Gets the frame height.
     *
     * @return the frame height
     */
    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Sets the frame height.
     *
     * @param frameHeight the frame height
     */
    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    /**
     * Gets the face.
     *
     * @return the face
     */
    public Face getFace() {
        return face;
    }

    /**
     * Sets the face.
     *
     * @param face the new face
     */
    public void setFace(Face face) {
        this.face = face;
    }

    public void setOrignalFace(Face orignalFace) {
        this.orignalFace = orignalFace;
    }

    public Face getOrignalFace() {
        return orignalFace;
    }

    /**
     * Gets the crop rect.
     *
     * @return the crop rect
     */
    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Sets the crop rect.
     *
     * @param cropRect the new crop rect
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * Gets the focus value.
     *
     * @return the focus value
     */
    public float getFocus() {
        // Returns NaN until setFocus() is called, because the field starts at Float.NaN. Test it
        // with Float.isNaN rather than ==.
        return focus;
    }

    /**
     * Sets the focus value.
     *
     * @param focus the focus value
     */
    public void setFocus(float focus) {
        this.focus = focus;
    }

    /**
     * Sets the sharpness value.
     *
     * @param sharpness the sharpness value
     */
    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Gets the sharpness value.
     *
     * @return the sharpness value
     */
    public float getSharpness() {
        // Like focus, this is NaN until a value has been set.
        return sharpness;
    }

    /**
     * Delegates to BrightnessExceptionResult.isNormalize(), which means cast is below 1.
     * brightness must be set first, because it is dereferenced without a check.
     */
    public boolean isBrightnessOk() {
        return brightness.isNormalize();
    }

    public BrightnessExceptionResult getBrightness() {
        return brightness;
    }

    /**
     * Package-private, so only code in this package can attach a brightness result.
     */
    void setBrightness(BrightnessExceptionResult brightness) {
        this.brightness = brightness;
    }

    /**
     * Delegates to the colour result's castNormalize(). colorException must be set before this is
     * called, because it is dereferenced without a check.
     */
    public boolean isColorExceptionOk() {
        return colorException.castNormalize();
    }

    public Defrtodetect.ColorExceptionResult getColorException() {
        return colorException;
    }

    public void setColorException(Defrtodetect.ColorExceptionResult colorException) {
        this.colorException = colorException;
    }

    public Point getFullGravity() {
        return fullGravity;
    }

    public void setFullGravity(Point fullGravity) {
        this.fullGravity = fullGravity;
    }

    public Point getHeadGravity() {
        return headGravity;
    }

    public void setHeadGravity(Point headGravity) {
        this.headGravity = headGravity;
    }

    public Point getBodyGravity() {
        return bodyGravity;
    }

    public void setBodyGravity(Point bodyGravity) {
        this.bodyGravity = bodyGravity;
    }

    public List<PointF> getErodedContours() {
        return erodedContours;
    }

    public void setErodedContours(List<PointF> erodedContours) {
        this.erodedContours = erodedContours;
    }

    @SuppressWarnings("unused")
    public double getHeadWidth() {
        // Computed lazily: when no width is stored and both head extremities exist, the width is
        // the right x minus the left x, and it is cached. Example: left x 120 and right x 380 give
        // 260. Later calls return 260 even if the points change, while a real width of zero is
        // recomputed on every call.
        if (headWidth == 0 && mostLeftHeadPt != null && mostRightHeadPt != null) {
            headWidth = mostRightHeadPt.x - mostLeftHeadPt.x;
        }
        return headWidth;
    }

    @SuppressWarnings("unused")
    public Point getHeadtopPt() {
        return headtopPt;
    }

    public void setHeadtopPt(Point headtopPt) {
        this.headtopPt = headtopPt;
    }

    @SuppressWarnings("unused")
    public Point getMostLeftHeadPt() {
        return mostLeftHeadPt;
    }

    public void setMostLeftHeadPt(Point mostLeftHeadPt) {
        this.mostLeftHeadPt = mostLeftHeadPt;
    }

    @SuppressWarnings("unused")
    public Point getMostRightHeadPt() {
        return mostRightHeadPt;
    }

    public void setMostRightHeadPt(Point mostRightHeadPt) {
        this.mostRightHeadPt = mostRightHeadPt;
    }

    @SuppressWarnings("unused")
    public Point getMostLeftFacePt() {
        return mostLeftFacePt;
    }

    public void setMostLeftFacePt(Point mostLeftFacePt) {
        this.mostLeftFacePt = mostLeftFacePt;
    }

    @SuppressWarnings("unused")
    public Point getMostRightFacePt() {
        return mostRightFacePt;
    }

    public void setMostRightFacePt(Point mostRightFacePt) {
        this.mostRightFacePt = mostRightFacePt;
    }

    public ThresholdBalance getFaceskinThresholdBalance() {
        return faceskinThresholdBalance;
    }

    public void setFaceskinThresholdBalance(
            ThresholdBalance faceskinThresholdBalance) {
        this.faceskinThresholdBalance = faceskinThresholdBalance;
    }

    /**
     * Checks if is background complexity.
     *
     * @return true, if is background complexity
     */
    public boolean isBackgroundComplexity() {
        return backgroundComplexity;
    }

    /**
     * Checks if is background dark.
     *
     * @return true, if is background dark
     */
    public boolean isBackgroundDark() {
        return backgroundDark;
    }

    /**
     * Sets both flags, so isBackgroundComplexityOk() returns false until
     * setBackgroundComplexityOk() clears them.
     */
    public void setBackgroundDark() {
        backgroundDark = true;// 背景太暗,一定是复杂的
        backgroundComplexity = true;
    }

    /**
     * Sets the background complexity ok.
     */
    public void setBackgroundComplexityOk() {
        // Clears both flags but leaves backgroundComplexityScore as it was recorded.
        backgroundComplexity = false;
        backgroundDark = false;
    }

    /**
     * Sets the background complexity score
     *
     * @param result the new background complexity score
     */
    public void setBackgroundComplexityScore(double result) {
        // Recording any score also marks the background complex. When the score is acceptable,
        // call setBackgroundComplexityOk() after this, not before, or the flag stays set.
        backgroundComplexityScore = result;
        backgroundComplexity = true;
    }

    /**
     * Gets the background complexity score
     *
     * @return the background complexity score; -1:Invalidate.
     */
    public double getBackgroundComplexityScore() {
        return backgroundComplexityScore;
    }

    /**
     * 背景没有杂乱或者背景太暗
     *
     * @return true, if is background complexity ok
     */
    public boolean isBackgroundComplexityOk() {
        // True only when both flags are false; setBackgroundDark() or
        // setBackgroundComplexityScore() makes it false.
        return !isBackgroundDark() && !isBackgroundComplexity();
    }

    /**
     * Sets the Environment Lumen Data
     *
     * @param result the new Environment Lumen Data
     */
    public void setEnvLumen(LumDetector.LumData result) {
        this.lumen = result;
    }

    public LumDetector.LumData getEnvLumen() {
        return lumen;
    }

    /**
     * Sets the Face in Outline flag
     *
     * @param in the new Face in Outline flag
     */
    public void setFaceInOutline(int in) {
        this.faceInOutline = in;
    }

    /**
     * Sets the Device orientation data
     *
     * @param deviceOrientationData the new Device orientation data
     */
    public void setDeviceOrientation(
            DeviceOrientationDetector.DeviceOrientationData deviceOrientationData) {
        this.deviceOrientationData = deviceOrientationData;
    }

    public DeviceOrientationDetector.DeviceOrientationData getDeviceOrientationData() {
        return deviceOrientationData;
    }

    public void setContrast(int value) {
        this.contrast = value;
    }

    public int getContrast() {
        return contrast;
    }

    public int getFaceInOutline() {
        return faceInOutline;
    }

    /**
     * Stores the evaluation size only. Nothing in this class relates it to frameWidth or
     * frameHeight.
     */
    public void evaluateSize(int width, int height) {
        this.evaluateWidth = width;
        this.evaluateHeight = height;
    }

    public int getEvaluateWidth() {
        return evaluateWidth;
    }

    public int getEvaluateHeight() {
        return evaluateHeight;
    }

    public void setBoundSaliency(int score) {
        this.boundsaliency = score;
    }

    public int getBoundsaliency() {
        return boundsaliency;
    }

    public void setFaceBrightness(int value) {
        faceBrightAvg = value;
    }

    public int getFaceBrightAvg() {
        return faceBrightAvg;
    }

    /**
     * Builds a new result for an image resized by ratio. Frame size, head width, face, skin
     * balance, eroded contours, extremity points and gravity points are scaled, while the crop
     * rect, orignalFace, brightness, colour, lighting, orientation and scalar verdicts are copied
     * by reference or value. Example: ratio 0.5 on a 1081×1441 frame gives 540×720, because the
     * int cast truncates. this.face is dereferenced unconditionally, so call this only when
     * hasFace() is true.
     */
    public EvaluateResult scale(float ratio) {
        EvaluateResult scaleResult = new EvaluateResult();
        scaleResult.brightness = brightness;
        scaleResult.colorException = colorException;
        // cropRect is shared without scaling.
        scaleResult.cropRect = cropRect;

        scaleResult.erodedContours = erodedContours == null ? null
                : RectUtils.scale(erodedContours, ratio);

        scaleResult.face = this.face.scale(ratio);
        scaleResult.orignalFace = orignalFace;
        scaleResult.faceskinThresholdBalance = faceskinThresholdBalance == null ? null
                : this.faceskinThresholdBalance.scale(ratio);
        scaleResult.focus = focus;
        scaleResult.sharpness = this.sharpness;
        scaleResult.frameWidth = (int) (ratio * frameWidth);
        scaleResult.frameHeight = (int) (ratio * frameHeight);
        scaleResult.headtopPt = headtopPt == null ? null : RectUtils.scale(headtopPt, ratio);
        // A stored zero width stays zero after scaling. getHeadWidth() on the copy then recomputes
        // it from the already scaled head points.
        scaleResult.headWidth = ratio * headWidth;
        scaleResult.mostLeftFacePt = mostLeftFacePt == null ? null : RectUtils.scale(mostLeftFacePt, ratio);
        scaleResult.mostLeftHeadPt = mostLeftHeadPt == null ? null : RectUtils.scale(mostLeftHeadPt, ratio);
        scaleResult.mostRightFacePt = mostRightFacePt == null ? null : RectUtils.scale(mostRightFacePt, ratio);
        scaleResult.mostRightHeadPt = mostRightHeadPt == null ? null : RectUtils.scale(mostRightHeadPt, ratio);

        scaleResult.bodyGravity = bodyGravity == null ? null : RectUtils.scale(bodyGravity, ratio);
        scaleResult.fullGravity = fullGravity == null ? null : RectUtils.scale(fullGravity, ratio);
        scaleResult.headGravity = headGravity == null ? null : RectUtils.scale(headGravity, ratio);

        // note : if add property,be attention here!!!
        scaleResult.backgroundComplexity = backgroundComplexity;
        // Any field added to the class must also be handled in writeToParcel and the Parcel
        // constructor at matching positions, or copies and parcels lose it.
        scaleResult.backgroundComplexityScore = backgroundComplexityScore;
        scaleResult.backgroundDark = backgroundDark;
        scaleResult.facePoseOk = facePoseOk;
        scaleResult.lumen = lumen;
        scaleResult.faceInOutline = faceInOutline;
        scaleResult.deviceOrientationData = deviceOrientationData;
        scaleResult.contrast = contrast;
        // The evaluation size is copied without applying ratio.
        scaleResult.evaluateWidth = evaluateWidth;
        scaleResult.evaluateHeight = evaluateHeight;

        scaleResult.boundsaliency = boundsaliency;

        scaleResult.faceBrightAvg = faceBrightAvg;
        return scaleResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here defines the Parcel format, and the Parcel constructor reads in
        // exactly this sequence. headWidth, the extremity points, faceskinThresholdBalance and
        // erodedContours are not written.
        parcel.writeParcelable(this.cropRect, i);
        parcel.writeInt(this.frameWidth);
        parcel.writeInt(this.frameHeight);
        parcel.writeParcelable(this.face, i);
        parcel.writeParcelable(this.orignalFace, i);
        parcel.writeFloat(this.focus);
        parcel.writeFloat(this.sharpness);
        parcel.writeParcelable(this.brightness, i);
        parcel.writeParcelable(this.colorException, i);
        parcel.writeDouble(this.backgroundComplexityScore);
        ParcelUtil.writeBoolean(this.backgroundDark, parcel);
        ParcelUtil.writeBoolean(this.backgroundComplexity, parcel);
        ParcelUtil.writeBoolean(this.facePoseOk, parcel);
        parcel.writeParcelable(this.lumen, i);
        parcel.writeInt(this.faceInOutline);
        parcel.writeParcelable(this.deviceOrientationData, i);
        parcel.writeInt(this.contrast);
        parcel.writeInt(this.evaluateWidth);
        parcel.writeInt(this.evaluateHeight);

        // Gravity points are flattened to {x, y} arrays, or null when absent, in the order full,
        // head, body.
        ParcelUtil.writeDoubleArray(parcel, fullGravity == null ? null : new double[]{fullGravity.x, fullGravity.y});
        ParcelUtil.writeDoubleArray(parcel, headGravity == null ? null : new double[]{headGravity.x, headGravity.y});
        ParcelUtil.writeDoubleArray(parcel, bodyGravity == null ? null : new double[]{bodyGravity.x, bodyGravity.y});
        parcel.writeInt(this.boundsaliency);
        parcel.writeInt(this.faceBrightAvg);
    }

}
