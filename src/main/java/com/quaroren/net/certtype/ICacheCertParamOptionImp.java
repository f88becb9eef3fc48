/*
 * Gson field mapping of one option with title and value strings. ParamOptionConverter turns each
 * one into a CertParamOption2.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ICacheCertParamOptionImp {
    @SerializedName("title")
    @Keep
    public String title;

    @SerializedName("value")
    @Keep
    public String value;

    public ICacheCertParamOptionImp() {
    }
}
