package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: int 矩形
 * </p>
 */
class IRectImp {
    /**
     * x坐标
     */
    @SerializedName("x")
    @Keep
    public int x;

    /**
     * y坐标
     */
    @SerializedName("y")
    @Keep
    public int y;

    /**
     * 宽度
     */
    @SerializedName("width")
    @Keep
    public int width;

    /**
     * 高度
     */
    @SerializedName("height")
    @Keep
    public int height;
}
