/*
 * Gson-mapped certificate size spec holding a title, a parameter array, codes, a type ID, a print
 * limit, a district code and the width and height in millimetres. Each field is bound to a fixed
 * JSON key and kept from shrinking. The parameters are typed as a concrete ICertParamKeyValueImp
 * array so that Gson can build the elements. Gson matches on the annotations, so the Java name
 * certTypeId can change freely, but its key "credTypeId" must match the server.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

class ICertificateImp implements CertificateInfo
{

    /** 尺寸规格标题 */
    @SerializedName("title")
    @Keep public String title;

    /** 尺寸规格参数 */
    @SerializedName("params")
    @Keep public ICertParamKeyValueImp[] params;

    /**
     * Base ID string bound to "baseId"; null when absent.
     */
    @SerializedName("baseId")
    @Keep public String baseId;

    /** 证件编码 */
    @SerializedName("code")
    @Keep public String code;

    /** 证件类型ID */
    @SerializedName("credTypeId")
    @Keep public long certTypeId;

    /** 是否完全匹配 */
    @SerializedName("isCompleteInfo")
    @Keep public boolean isCompleteInfo;

    /** 最多打印次数 */
    @SerializedName("tidCount")
    @Keep public int tidCount;

    /** 行政区域代码 */
    @SerializedName("districtCode")
    @Keep public String districtCode;

    /** 证件宽度(mm) */
    @SerializedName("widthMm")
    @Keep public int widthMm;

    /** 证件高度(mm) */
    @SerializedName("heightMm")
    @Keep public int heightMm;

    /**
     * Delegates to getParamsImp; Java array covariance lets the ICertParamKeyValueImp[] it returns
     * stand in as KeyValuePair[].
     */
    @Override
    public KeyValuePair[] getParams()
    {
        return getParamsImp();
    }

    @Override
    public String getTitle() {
        return null;
    }

    public ICertParamKeyValueImp[] getParamsImp() {
        return new ICertParamKeyValueImp[0];
    }

    @Override
    public String getBaseId() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public long getCredTypeId() {
        return 0L;
    }

    @Override
    public boolean isCompleteInfo() {
        return false;
    }

    @Override
    public int getTidCount() {
        return 0;
    }

    @Override
    public String getDistrictCode() {
        return null;
    }

    @Override
    public int getWidthMm() {
        return 0;
    }

    @Override
    public int getHeightMm() {
        return 0;
    }
}
