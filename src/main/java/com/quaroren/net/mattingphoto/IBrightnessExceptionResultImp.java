package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: 验证亮度异常结果
 * </p>
 */
class IBrightnessExceptionResultImp {
    /**
     * 是否是阴暗图片
     */
    @SerializedName("isDark")
    @Keep
    public boolean isDark;

    /**
     * 亮度平均值
     */
    @SerializedName("da")
    @Keep
    public float da;

    /**
     * 亮度范围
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
