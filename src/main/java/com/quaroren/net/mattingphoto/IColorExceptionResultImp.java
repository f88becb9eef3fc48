package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description: 验证偏色结果</p>
 */
class IColorExceptionResultImp {
    /**
     * 偏色状态
     */
    @SerializedName("exceptionState")
    @Keep
    public byte exceptionState;

    /**
     * 蓝色通道均值
     */
    @SerializedName("blueDa")
    @Keep
    public float blueDa;

    /**
     * 绿色通道均值
     */
    @SerializedName("greenDa")
    @Keep
    public float greenDa;

    /**
     * 色彩范围
     */
    @SerializedName("cast")
    @Keep
    public float cast;

    /**
     * 是否归一化
     */
    @SerializedName("isNormalize")
    @Keep
    public boolean isNormalize;
}
