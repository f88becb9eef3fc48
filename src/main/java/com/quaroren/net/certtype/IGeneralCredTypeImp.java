/*
 * Maps one general cred type from JSON into private fields that are read only through getters. Its
 * parameter types arrive as ICredTypeParamTypeImp entries. It has the same shape as
 * ISpecialCredTypeImp except that it has no districtCode, and ICredTypeCategoryImp holds a list of
 * each.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IGeneralCredTypeImp {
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
     * The JSON key is isEnable and the getter isEnable() returns this field, in the bean style for
     * booleans. getHasReceipt keeps the get prefix instead.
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
}
