/*
 * Read-only Gson mapping of one parameter type: key, title, an int useType and its options as
 * ICredTypeParamOptionImp. IGeneralCredTypeImp and ISpecialCredTypeImp both list it under
 * credTypeParamTypes, so the two share this structure.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICredTypeParamTypeImp {

    @SerializedName("key")
    @Keep
    private String key;

    @SerializedName("title")
    @Keep
    private String title;

    @SerializedName("useType")
    @Keep
    private int useType;


    @SerializedName("paramOptions")
    @Keep
    private List<ICredTypeParamOptionImp> paramOptions;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getUseType() {
        return useType;
    }

    public List<ICredTypeParamOptionImp> getParamOptions() {
        return paramOptions;
    }
}
