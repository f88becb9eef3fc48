/*
 * Gson-mapped key/value pair read from the "key" and "value" JSON fields, and used as the element
 * type of a certificate's parameter array.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

class ICertParamKeyValueImp implements KeyValuePair
{

    @SerializedName("key")
    @Keep
    public String key;

    @SerializedName("value")
    @Keep
    public String value;

    @Override
    public String getKey()
    {
        return null;
    }

    @Override
    public String getValue()
    {
        return null;
    }
}
