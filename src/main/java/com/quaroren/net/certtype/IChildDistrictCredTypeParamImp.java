/*
 * Pairs a cred type id with a district code under Gson keys. With no accessors, only reflection
 * reaches them.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IChildDistrictCredTypeParamImp {

    @SerializedName("credTypeId")
    @Keep
    private long credTypeId;

    @SerializedName("districtCode")
    @Keep
    private String districtCode;

}
