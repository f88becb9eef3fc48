/*
 * Maps one cached certificate type from JSON through Gson's @SerializedName keys and exposes it
 * read-only, since every field is private and no setters exist. A type can nest further types of
 * the same class in children, forming a tree. Its parameter types are ICacheCertParamTypeImp
 * entries, the input ParamTypeConverter turns into CertParamType2 lists.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

class ICacheCertTypeImp {

    @SerializedName("certTypeId")
    @Keep
    private long certTypeId;

    @SerializedName("baseId")
    @Keep
    private String baseId;

    @SerializedName("icon")
    @Keep
    private String icon;

    @SerializedName("code")
    @Keep
    private String code;

    @SerializedName("districtCode")
    @Keep
    private String districtCode;

    @SerializedName("title")
    @Keep
    private String title;

    @SerializedName("widthMm")
    @Keep
    private int widthMm;

    @SerializedName("heightMm")
    @Keep
    private int heightMm;

    @SerializedName("bgColor")
    @Keep
    private int bgColor;

    @SerializedName("paramTypes")
    @Keep
    private Collection<ICacheCertParamTypeImp> paramTypes;

    @SerializedName("hasReceipt")
    @Keep
    private boolean hasReceipt;

    @SerializedName("sort")
    @Keep
    private int sort;

    @SerializedName("hot")
    @Keep
    private int hot;

    /**
     * Same type as the enclosing class, so nested JSON of any depth maps here. A missing key
     * leaves it null rather than empty.
     */
    @SerializedName("children")
    @Keep
    private Collection<ICacheCertTypeImp> children;

    /**
     * Gson can use this no-argument constructor to create the instance before filling the fields.
     * Any key absent from the JSON is therefore left at its Java default.
     */
    public ICacheCertTypeImp() {
    }


    public String getBaseId() {
        return baseId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public Collection<ICacheCertParamTypeImp> getParamTypes() {
        return paramTypes;
    }

    public int getSort() {
        return sort;
    }

    public int getHot() {
        return hot;
    }

    public Collection<ICacheCertTypeImp> getChildren() {
        return children;
    }

    public long getCertTypeId() {
        return certTypeId;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public boolean getHasReceipt() {
        return hasReceipt;
    }

}
