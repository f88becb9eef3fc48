/*
 * Gson-mapped parameter type with public key, title, an int useType and a list of
 * ICredParamOptionImp options. ICredTypeImp and IDistrictCredTypeImp hold collections of it.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICredParamTypeImp {

    @SerializedName("key")
    @Keep
    public String key;

    @SerializedName("useType")
    @Keep
    public int useType;

    @SerializedName("title")
    @Keep
    public String title;

    @SerializedName("paramOptions")
    @Keep
    public List<ICredParamOptionImp> paramOptions;
}
