/*
 * Pairs a basic data type key with its integer version, filled by Gson from the basicDataType and
 * version JSON keys.
 */
package com.quaroren.net.dataversion;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IBasicDataVersionImp {

    @SerializedName("basicDataType")
    @Keep
    public String basicDataType;
    @SerializedName("version")
    @Keep
    public int version;

}
