/*
 * Gson-mapped certificate description implementing the SDK's CertificateInfo with
 * ICertParamKeyValueImp pairs. It can be filled by Gson, by setters, or by the copy constructor,
 * which reads every value through the interface and copies the params array with
 * ICertParamKeyValueImp.clone. Getters hand out stored references, including the params array
 * itself.
 */
package com.quaroren.net.myphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

@Keep
class ICertificateImp implements CertificateInfo<ICertParamKeyValueImp> {
    @Keep @SerializedName("baseId") String baseId;
    @Keep @SerializedName("code") String code;
    @Keep @SerializedName("credTypeId") long credTypeId;
    @Keep @SerializedName("title") String title;
    @Keep @SerializedName("tidCount") int tidCount;
    @Keep @SerializedName("districtCode") String districtCode;
    /**
     * heightMm and widthMm are whole ints, and no check here keeps them positive.
     */
    @Keep @SerializedName("heightMm") int heightMm;
    @Keep @SerializedName("isCompleteInfo") boolean isCompleteInfo;
    @Keep @SerializedName("widthMm") int widthMm;
    @Keep @SerializedName("params") ICertParamKeyValueImp[] params;

    @Keep public ICertificateImp() {
    }

    /**
     * A null argument is allowed and leaves every field at its default. Params go through clone,
     * so both null and empty source arrays end up as null, and each pair is a fresh object rather
     * than a shared one.
     */
    @Keep public ICertificateImp(CertificateInfo certificateInfo) {
        if(certificateInfo != null) {
            this.baseId = certificateInfo.getBaseId();
            this.code = certificateInfo.getCode();
            this.credTypeId = certificateInfo.getCredTypeId();
            this.title = certificateInfo.getTitle();
            this.tidCount = certificateInfo.getTidCount();
            this.districtCode = certificateInfo.getDistrictCode();
            this.heightMm = certificateInfo.getHeightMm();
            this.isCompleteInfo = certificateInfo.isCompleteInfo();
            this.widthMm = certificateInfo.getWidthMm();
            this.params = ICertParamKeyValueImp.clone(certificateInfo.getParams());
        }
    }

    /**
     * Array cast: it succeeds only when the array's runtime type is ICertParamKeyValueImp[] or the
     * array is null. A KeyValuePair[] holding only ICertParamKeyValueImp elements still throws
     * ClassCastException. The cast also selects the other overload, so the call doesn't recurse.
     */
    @Keep public void setParams(KeyValuePair[] params) {
        setParams((ICertParamKeyValueImp[]) params);
    }

    @Keep @Override public String getBaseId() {
        return baseId;
    }

    @Keep public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    @Keep @Override public String getDistrictCode() {
        return districtCode;
    }

    @Keep public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Keep @Override public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    @Keep public void setCompleteInfo(boolean completeInfo) {
        isCompleteInfo = completeInfo;
    }

    /**
     * Returns the internal array, so writes to its elements change this certificate.
     */
    @Keep @Override public ICertParamKeyValueImp[] getParams() {
        return params;
    }

    @Keep public void setParams(ICertParamKeyValueImp[] params) {
        this.params = params;
    }

    @Keep @Override public String getTitle() {
        return title;
    }

    @Keep public void setTitle(String title) {
        this.title = title;
    }

    @Keep @Override public int getWidthMm() {
        return widthMm;
    }

    @Keep public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    @Keep @Override public int getHeightMm() {
        return heightMm;
    }

    @Keep public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    @Keep @Override public long getCredTypeId() {
        return credTypeId;
    }

    @Keep public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    @Keep @Override public String getCode() {
        return code;
    }

    @Keep public void setCode(String code) {
        this.code = code;
    }

    @Keep @Override public int getTidCount() {
        return tidCount;
    }

    @Keep public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }

}
