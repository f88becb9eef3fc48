/*
 * Holds the two inputs of an express fee request, the express id and a district code, as a mutable
 * bean that can be filled through the constructor or the setters; nothing is validated, so a
 * default instance keeps id 0 and a null district code.
 */
package com.quaroren.net.express.request;

import android.support.annotation.Keep;

/**
 * <p>Description: 获取快递费用的请求参数</p>
 */
@Keep
public class GetExpressPriceParam {

    /**
     * 快递id
     */
    private long expressId;
    /**
     * 地区code
     */
    private String districtCode;

    public GetExpressPriceParam() {
    }

    /**
     * Copies both values as given, so a null districtCode stays null.
     */
    public GetExpressPriceParam(long expressId, String districtCode) {
        this.expressId = expressId;
        this.districtCode = districtCode;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
