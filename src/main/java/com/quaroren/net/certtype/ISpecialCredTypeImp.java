/*
 * Maps one special cred type from JSON into private fields that are read only through getters. It
 * mirrors IGeneralCredTypeImp field for field and adds a districtCode, so each special type is
 * bound to one district. ICredTypeCategoryImp keeps these apart from the general types in its own
 * list.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ISpecialCredTypeImp {
    @SerializedName("code")
    @Keep
    private String code;


    @SerializedName("baseId")
    @Keep
    private String baseId;

    @SerializedName("name")
    @Keep
    private String name;

    /**
     * The JSON key and the getter both use isEnable, in the bean style for booleans, while
     * getHasReceipt keeps the get prefix.
     */
    @SerializedName("isEnable")
    @Keep
    private boolean isEnable;

    @SerializedName("widthMm")
    @Keep
    private int widthMm;

    @SerializedName("heightMm")
    @Keep
    private int heightMm;

    @SerializedName("bgColor")
    @Keep
    private int bgColor;

    @SerializedName("tidCount")
    @Keep
    private int tidCount;

    @SerializedName("hasReceipt")
    @Keep
    private boolean hasReceipt;

    @SerializedName("sort")
    @Keep
    private int sort;

    @SerializedName("hot")
    @Keep
    private int hot;

    @SerializedName("icon")
    @Keep
    private String icon;

    /**
     * Present only in this special variant, and null when the JSON omits it.
     */
    @SerializedName("districtCode")
    @Keep
    private String districtCode;


    /**
     * Null when the JSON lacks the key, so iterating it without a check throws
     * NullPointerException.
     */
    @SerializedName("credTypeParamTypes")
    @Keep
    private List<ICredTypeParamTypeImp> credTypeParamTypes;


    public String getCode() {
        return code;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTidCount() {
        return tidCount;
    }

    public boolean getHasReceipt() {
        return hasReceipt;
    }

    public int getSort() {
        return sort;
    }

    public int getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public List<ICredTypeParamTypeImp> getCredTypeParamTypes() {
        return credTypeParamTypes;
    }

    public String getDistrictCode() {
        return districtCode;
    }
}
