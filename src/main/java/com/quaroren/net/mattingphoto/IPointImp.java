package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: int 点坐标
 * </p>
 */
class IPointImp {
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
}
