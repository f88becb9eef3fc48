/*
 * Gson-mapped option with a numeric id plus title and value strings in public fields. It is the
 * element type of ICredParamTypeImp.paramOptions.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ICredParamOptionImp {
    @SerializedName("id")
    @Keep
    public long id;

    @SerializedName("title")
    @Keep
    public String title;

    @SerializedName("value")
    @Keep
    public String value;

    public ICredParamOptionImp() {
    }
}
