/*
 * Holds one district-specific cred type from JSON in public fields. Next to the identity and size
 * values of the general types, it adds a districtCode, a handlePrice, a useCount, flags and
 * ordering values. children uses the same class, so a district type can nest a tree of further
 * district types, each with its own ICredParamTypeImp list.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class IDistrictCredTypeImp {
    @SerializedName("id")
    @Keep
    public long id;

    @SerializedName("credTypeId")
    @Keep
    public long credTypeId;

    @SerializedName("districtCode")
    @Keep
    public String districtCode;

    @SerializedName("code")
    @Keep
    public String code;

    @SerializedName("baseId")
    @Keep
    public String baseId;

    @SerializedName("icon")
    @Keep
    public String icon;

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
    public List<ICredParamTypeImp> paramTypes;

    @SerializedName("useCount")
    @Keep
    public int useCount;

    /**
     * Parsed into a float, which holds only about seven significant decimal digits.
     */
    @SerializedName("handlePrice")
    @Keep
    public float handlePrice;

    @SerializedName("hasReceipt")
    @Keep
    public boolean hasReceipt;

    @SerializedName("sort")
    @Keep
    public int sort;

    @SerializedName("hot")
    @Keep
    public int hot;

    @SerializedName("children")
    @Keep
    public List<IDistrictCredTypeImp> children;

    /**
     * Gives Gson an explicit no-argument constructor to start from.
     */
    public IDistrictCredTypeImp() {
    }

}
