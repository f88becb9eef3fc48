/*
 * Gson-mapped parameter type holding a key, a title and an option list. ParamTypeConverter reads
 * these to build a CertParamType2.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICacheCertParamTypeImp {
    @SerializedName("key")
    @Keep
    public String key;

    @SerializedName("title")
    @Keep
    public String title;

    @SerializedName("paramOptions")
    @Keep
    public List<ICacheCertParamOptionImp> paramOptions;
}
