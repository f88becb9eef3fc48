/*
 * Request body for the flatten update, holding imei, flatten and flattenType as strings.
 */
package com.quaroren.net.collection;

import android.support.annotation.Keep;

@Keep
class DevFlattenParam {
    private String imei;
    private String flatten;
    private String flattenType;

    /**
     * The no-argument constructor lets the type be created empty and then filled through its
     * setters.
     */
    public DevFlattenParam(){}

    /**
     * The argument order is imei, flatten, flattenType, which differs from DevFlattenRequest's
     * constructor order of imei, flattenType, flatten.
     */
    public DevFlattenParam(String imei, String flatten, String flattenType) {
        this.imei = imei;
        this.flatten = flatten;
        this.flattenType = flattenType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFlatten() {
        return flatten;
    }

    public void setFlatten(String flatten) {
        this.flatten = flatten;
    }

    public String getFlattenType() {
        return flattenType;
    }

    public void setFlattenType(String flattenType) {
        this.flattenType = flattenType;
    }
}
