/*
 * Certificate description that Gson maps to and from JSON, holding ids, a title, a size in
 * millimetres and an array of ICertParamKeyValueImp parameters. The copy constructor turns any
 * CertificateInfo into this class, including a fresh copy of each parameter, so later edits to the
 * source's parameters do not reach this object's params array.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

@Keep
class ICertificateImp implements CertificateInfo<ICertParamKeyValueImp> {

    @SerializedName("baseId")
    @Keep
    private String baseId;
    @SerializedName("districtCode")
    @Keep
    private String districtCode;
    /**
     * Only stored and returned; nothing in this class computes it from the other fields.
     */
    @SerializedName("isCompleteInfo")
    @Keep
    private boolean isCompleteInfo;
    @SerializedName("params")
    @Keep
    private ICertParamKeyValueImp[] params;
    @SerializedName("title")
    @Keep
    private String title;
    /**
     * widthMm and heightMm are whole millimetres held as int, so fractional sizes cannot be
     * stored.
     */
    @SerializedName("widthMm")
    @Keep
    private int widthMm;
    @SerializedName("heightMm")
    @Keep
    private int heightMm;
    @SerializedName("credTypeId")
    @Keep
    private long credTypeId;
    @SerializedName("code")
    @Keep
    private String code;
    @SerializedName("tidCount")
    @Keep
    private int tidCount;

    /**
     * Casts the whole array, which only works when its runtime type is ICertParamKeyValueImp[]. A
     * KeyValuePair[] throws ClassCastException even if every element is an ICertParamKeyValueImp.
     */
    public void setParams(KeyValuePair[] params) {
        setParams((ICertParamKeyValueImp[]) params);
    }

    /**
     * A null src leaves every field at its Java default instead of failing. Params go through
     * ICertParamKeyValueImp.clone, so a null or empty source array becomes null here.
     */
    public ICertificateImp(CertificateInfo src) {
        if (src != null) {
            this.baseId = src.getBaseId();
            this.code = src.getCode();
            this.credTypeId = src.getCredTypeId();
            this.title = src.getTitle();
            this.tidCount = src.getTidCount();
            this.districtCode = src.getDistrictCode();
            this.heightMm = src.getHeightMm();
            this.isCompleteInfo = src.isCompleteInfo();
            this.widthMm = src.getWidthMm();
            this.params = ICertParamKeyValueImp.clone(src.getParams());
        }
    }

    /**
     * No-argument constructor for Gson.
     */
    public ICertificateImp() {
    }

    @Override
    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    @Override
    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    public void setCompleteInfo(boolean completeInfo) {
        isCompleteInfo = completeInfo;
    }

    /**
     * Returns the array itself, so edits to its elements change this certificate.
     */
    @Override
    public ICertParamKeyValueImp[] getParams() {
        return params;
    }

    public void setParams(ICertParamKeyValueImp[] params) {
        this.params = params;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getWidthMm() {
        return widthMm;
    }

    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    @Override
    public int getHeightMm() {
        return heightMm;
    }

    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    @Override
    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int getTidCount() {
        return tidCount;
    }

    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }
}
