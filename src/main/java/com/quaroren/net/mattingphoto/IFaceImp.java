package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: 人脸对象
 * </p>
 */
class IFaceImp {
    /**
     * 人脸区域
     */
    @SerializedName("face")
    @Keep
    public IRectImp face;

    /**
     * 中心点
     */
    @SerializedName("center")
    @Keep
    public IPointImp center;

    /**
     * 下颚
     */
    @SerializedName("jaw")
    @Keep
    public IPointImp jaw;

    /**
     * 鼻子
     */
    @SerializedName("nose")
    @Keep
    public IPointImp nose;

    /**
     * 左眼
     */
    @SerializedName("eyeLeft")
    @Keep
    public IPointImp eyeLeft;

    /**
     * 右眼
     */
    @SerializedName("eyeRight")
    @Keep
    public IPointImp eyeRight;

    /**
     * 两眼中心线
     */
    @SerializedName("eyeLine")
    @Keep
    public IPointImp[] eyeLine;

    /**
     * 嘴巴
     */
    @SerializedName("mouth")
    @Keep
    public IRectImp mouth;

    /**
     * 嘴中
     */
    @SerializedName("mouthCenter")
    @Keep
    public IPointImp mouthCenter;

    /**
     * 头顶点
     */
    @SerializedName("headTop")
    @Keep
    public IPointImp headTop;

    /**
     * 头部
     */
    @SerializedName("head")
    @Keep
    public IRectImp head;

    /**
     * 眼睛中心
     */
    @SerializedName("eyeCenter")
    @Keep
    public IPointImp eyeCenter;

    /**
     * 得分
     */
    @SerializedName("scrores")
    @Keep
    public int[] scrores;

    /**
     * 特征点
     */
    @SerializedName("features")
    @Keep
    public IPointImp[] features;

    /**
     * 比例
     */
    @SerializedName("scale")
    @Keep
    public double scale;
}
