package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: float 点坐标
 * </p>
 */
class IPointFImp {
    /**
     * x坐标
     */
    @SerializedName("x")
    @Keep
    public float x;

    /**
     * y坐标
     */
    @SerializedName("y")
    @Keep
    public float y;
}
