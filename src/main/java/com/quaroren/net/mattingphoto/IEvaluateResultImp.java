package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * Description: 照片评估结果对象
 * </p>
 */
class IEvaluateResultImp {
    /**
     * 锐度值
     */
    @SerializedName("sharpness")
    @Keep
    public float sharpness;

    /**
     * 焦点值
     */
    @SerializedName("focus")
    @Keep
    public float focus;

    /**
     * 对照度
     */
    @SerializedName("contrast")
    @Keep
    public int contrast;

    /**
     * 背景复杂度平整模型得分
     */
    @SerializedName("backgroundComplexityScore")
    @Keep
    public double backgroundComplexityScore;

    /**
     * 边界显著度
     */
    @SerializedName("boundsaliency")
    @Keep
    public int boundsaliency;

    /**
     * 图像宽
     */
    @SerializedName("frameWidth")
    @Keep
    public int frameWidth;

    /**
     * 图像高
     */
    @SerializedName("frameHeight")
    @Keep
    public int frameHeight;

    /**
     * 评估图片宽
     */
    @SerializedName("evaluateWidth")
    @Keep
    public int evaluateWidth;

    /**
     * 评估图片高
     */
    @SerializedName("evaluateHeight")
    @Keep
    public int evaluateHeight;

    /**
     * 是否有人像
     */
    @SerializedName("isFace")
    @Keep
    public boolean isFace;

    /**
     * 人脸
     */
    @SerializedName("face")
    @Keep
    public IFaceImp face;

    /**
     * 初始检测出的人脸
     */
    @SerializedName("orignalFace")
    @Keep
    public IFaceImp orignalFace;

    /**
     * 背景是否阴暗
     */
    @SerializedName("isBackgroundDark")
    @Keep
    public boolean isBackgroundDark;

    /**
     * 背景是否复杂
     */
    @SerializedName("isBackgroundComplexity")
    @Keep
    public boolean isBackgroundComplexity;

    /**
     * 背景复杂度是否符合
     */
    @SerializedName("isBackgroundComplexityOk")
    @Keep
    public boolean isBackgroundComplexityOk;

    /**
     * 头顶点
     */
    @SerializedName("headtopPt")
    @Keep
    public IPointImp headtopPt;

    /**
     * 身体中点
     */
    @SerializedName("bodyGravity")
    @Keep
    public IPointImp bodyGravity;

    /**
     * 头部中点
     */
    @SerializedName("headGravity")
    @Keep
    public IPointImp headGravity;

    /**
     * 全身中点
     */
    @SerializedName("fullGravity")
    @Keep
    public IPointImp fullGravity;

    /**
     * 头部宽度
     */
    @SerializedName("headWidth")
    @Keep
    public double headWidth;

    /**
     * 抠图轮廓
     */
    @SerializedName("erodedContours")
    @Keep
    public List<IPointFImp> erodedContours;

    /**
     * 裁剪区域
     */
    @SerializedName("cropRect")
    @Keep
    public IRectImp cropRect;

    /**
     * 最左人脸点
     */
    @SerializedName("mostLeftFacePt")
    @Keep
    public IPointImp mostLeftFacePt;

    /**
     * 最右人脸点
     */
    @SerializedName("mostRightFacePt")
    @Keep
    public IPointImp mostRightFacePt;

    /**
     * 人脸与轮廓的关系
     */
    @SerializedName("faceInOutline")
    @Keep
    public int faceInOutline;

    /**
     * 最左头部点
     */
    @SerializedName("mostLeftHeadPt")
    @Keep
    public IPointImp mostLeftHeadPt;

    /**
     * 最右头部点
     */
    @SerializedName("mostRightHeadPt")
    @Keep
    public IPointImp mostRightHeadPt;

    /**
     * 人脸亮度平均值
     */
    @SerializedName("faceBrightAvg")
    @Keep
    public int faceBrightAvg;

    /**
     * 亮度是否符合
     */
    @SerializedName("isBrightnessOk")
    @Keep
    public boolean isBrightnessOk;

    /**
     * 亮度异常结果
     */
    @SerializedName("brightness")
    @Keep
    public IBrightnessExceptionResultImp brightness;

    /**
     * 颜色异常
     */
    @SerializedName("colorExceptionResult")
    @Keep
    public IColorExceptionResultImp colorExceptionResult;

    /**
     * 颜色异常检测是否通过
     */
    @SerializedName("isColorExeptionOk")
    @Keep
    public boolean isColorExeptionOk;
}
