/*
 * Holds one cred type from JSON in public fields that callers can read and write directly. Width
 * and height come twice, under Px and Mm keys, as separate ints with nothing keeping them
 * consistent. paramTypes stays null when the JSON lacks that key.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

class ICredTypeImp {
    @SerializedName("id")
    @Keep
    public long id;

    @SerializedName("ownerPlatformId")
    @Keep
    public long ownerPlatformId;

    @SerializedName("code")
    @Keep
    public String code;

    @SerializedName("baseId")
    @Keep
    public String baseId;

    @SerializedName("title")
    @Keep
    public String title;

    @SerializedName("widthPx")
    @Keep
    public int widthPx;

    @SerializedName("widthMm")
    @Keep
    public int widthMm;

    @SerializedName("heightPx")
    @Keep
    public int heightPx;

    @SerializedName("heightMm")
    @Keep
    public int heightMm;

    @SerializedName("bgColor")
    @Keep
    public int bgColor;

    @SerializedName("paramTypes")
    @Keep
    public Collection<ICredParamTypeImp> paramTypes;

    @SerializedName("tidCount")
    @Keep
    public int tidCount;

}
