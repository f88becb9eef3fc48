/*
 * Carries the full image evaluation that comes with a matting result: face detection, crop
 * rectangle, focus and sharpness, brightness and color checks, gravity points, body contour, head
 * landmarks and background scores. Every field is set once through the 32-argument constructor.
 * Only the processed face can be read from outside, through getFace.
 */
package com.quaroren.net.mattingphoto.model;

import java.util.List;

public class EvaluateResult2 {

    private boolean isFace;
    private int frameWidth;//图片宽
    private int frameHeight;//图片的长。宽高是指原图的宽高
    private FaceInfo face;
    /**
     * Built by the same mapper as face but kept separately, and it has no getter.
     */
    private FaceInfo orignalFace;
    /**
     * Null when the source rectangle was absent.
     */
    private RectInfo cropRect;
    private float focus;//清洗度（未评价为0）默认值0;
    private float sharpness;//锐度（未评价为0）
    private boolean isBrightnessOk;//亮度是否合适
    /**
     * Copied from its own source field, separate from the isBrightnessOk flag, so the object can
     * be null while the flag is set.
     */
    private BrightnessResult brightness;
    private boolean isColorExeptionOk;//是否色偏检测通过
    /**
     * Like brightness, this is independent of isColorExeptionOk and may be null on its own.
     */
    private ColorExceptionResult colorExceptionResult;
    /**
     * Each point field here may be null when the source point was missing, because the mapper
     * passes null through.
     */
    private PointInfo fullGravity;//全图重心点
    private PointInfo headGravity;//头部重心点
    private PointInfo bodyGravity;//全身重心点
    /**
     * Null when the source list was null; otherwise it has the same size and order as the source
     * contour.
     */
    private List<FloatPoint> erodedContours;//腐蚀后的全身轮廓点
    private double headWidth;//头的宽度
    private PointInfo headtopPt;//头顶点
    private PointInfo mostLeftHeadPt;//人脸内切矩形左上角
    private PointInfo mostRightHeadPt;//人脸内切矩形右上角
    private PointInfo mostLeftFacePt;//人脸内切矩形左下
    private PointInfo mostRightFacePt;//人脸内切矩形右下角
    /**
     * Filled from the source field of the same name; it and isBackgroundComplexityOk are
     * independent values, and neither is derived from the other here.
     */
    private boolean isBackgroundComplexity;//是否复杂背景
    private boolean isBackgroundDark;//是否是全黑或者全白
    private double backgroundComplexityScore;//背景复杂度得分
    private boolean isBackgroundComplexityOk;//背景是否复杂（是否通过）
    private int contrast;//对比度
    private int faceInOutline;//脸部的居中程度
    private int boundsaliency;//版权图是否有显著性
    private int faceBrightAvg;//人脸亮度均匀度

    private int evaluateWidth;//评价的处理宽
    private int evaluateHeight;//评价的处理的长。这个决定了一系列的几何量

    /**
     * The parameter order puts evaluateWidth and evaluateHeight before boundsaliency and
     * faceBrightAvg, unlike the field order. Callers must follow this order, because adjacent int,
     * boolean and PointInfo parameters accept each other's swaps without a compile error.
     */
    public EvaluateResult2(boolean isFace, int frameWidth, int frameHeight, FaceInfo face,
                           FaceInfo orignalFace, RectInfo cropRect, float focus, float sharpness,
                           boolean isBrightnessOk, BrightnessResult brightness, boolean isColorExeptionOk, ColorExceptionResult colorExceptionResult,
                           PointInfo fullGravity, PointInfo headGravity, PointInfo bodyGravity, List<FloatPoint> erodedContours,
                           double headWidth, PointInfo headtopPt, PointInfo mostLeftHeadPt, PointInfo mostRightHeadPt,
                           PointInfo mostLeftFacePt, PointInfo mostRightFacePt, boolean isBackgroundComplexity,
                           boolean isBackgroundDark, double backgroundComplexityScore, boolean isBackgroundComplexityOk,
                           int contrast, int faceInOutline, int evaluateWidth, int evaluateHeight, int boundsaliency, int faceBrightAvg) {
        this.isFace = isFace;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.face = face;
        this.orignalFace = orignalFace;
        this.cropRect = cropRect;
        this.focus = focus;
        this.sharpness = sharpness;
        this.isBrightnessOk = isBrightnessOk;
        this.brightness = brightness;
        this.isColorExeptionOk = isColorExeptionOk;
        this.colorExceptionResult = colorExceptionResult;
        this.fullGravity = fullGravity;
        this.headGravity = headGravity;
        this.bodyGravity = bodyGravity;
        this.erodedContours = erodedContours;
        this.headWidth = headWidth;
        this.headtopPt = headtopPt;
        this.mostLeftHeadPt = mostLeftHeadPt;
        this.mostRightHeadPt = mostRightHeadPt;
        this.mostLeftFacePt = mostLeftFacePt;
        this.mostRightFacePt = mostRightFacePt;
        this.isBackgroundComplexity = isBackgroundComplexity;
        this.isBackgroundDark = isBackgroundDark;
        this.backgroundComplexityScore = backgroundComplexityScore;
        this.isBackgroundComplexityOk = isBackgroundComplexityOk;
        this.contrast = contrast;
        this.faceInOutline = faceInOutline;
        this.evaluateWidth = evaluateWidth;
        this.evaluateHeight = evaluateHeight;
        this.boundsaliency=boundsaliency;
        this.faceBrightAvg=faceBrightAvg;
    }

    /**
     * Returns the processed face, which is null when the source evaluation had no face data.
     */
    public FaceInfo getFace() {
        return face;
    }
}
