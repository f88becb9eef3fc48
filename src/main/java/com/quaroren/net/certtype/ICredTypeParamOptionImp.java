/*
 * Read-only Gson mapping of one parameter option: an id with a title and a value. The private
 * fields have no constructor or setter, so they are filled only through reflection.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class ICredTypeParamOptionImp {

    @SerializedName("id")
    @Keep
    private long id;

    @SerializedName("title")
    @Keep
    private String title;

    @SerializedName("value")
    @Keep
    private String value;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
