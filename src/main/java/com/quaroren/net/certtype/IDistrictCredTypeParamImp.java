/*
 * Pairs a district code with a cred type chosen either by numeric id or by base id string, under
 * Gson keys. The two main constructors each fill one of those two choices. Public fields plus
 * getters and setters give two ways to reach the same values.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class IDistrictCredTypeParamImp {

    @SerializedName("credTypeId")
    @Keep
    public long credTypeId;

    @SerializedName("districtCode")
    @Keep
    public String districtCode;

    @SerializedName("credTypeBaseId")
    @Keep
    public String credTypeBaseId;

    /**
     * Leaves credTypeBaseId null, so only the numeric id names the type.
     */
    public IDistrictCredTypeParamImp(long credTypeId,String districtCode){
        this.credTypeId=credTypeId;
        this.districtCode=districtCode;
    }

    /**
     * Leaves credTypeId at 0, so only the base id string names the type.
     */
    public IDistrictCredTypeParamImp(String districtCode,String credTypeBaseId){
        this.districtCode=districtCode;
        this.credTypeBaseId=credTypeBaseId;
    }

    /**
     * Leaves every field at its default, null or 0, until set.
     */
    public IDistrictCredTypeParamImp(){}
    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getCredTypeBaseId() {
        return credTypeBaseId;
    }

    public void setCredTypeBaseId(String credTypeBaseId) {
        this.credTypeBaseId = credTypeBaseId;
    }
}
