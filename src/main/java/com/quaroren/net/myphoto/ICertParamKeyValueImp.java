/*
 * Gson-mapped key/value pair implementing the SDK's KeyValuePair, used to take private copies of
 * pairs from any other implementation. The copy constructor reads key and value through the
 * interface, and clone applies that constructor to every element of an array.
 */
package com.quaroren.net.myphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

@Keep
class ICertParamKeyValueImp implements KeyValuePair {
    @Keep @SerializedName("key") String key;
    @Keep @SerializedName("value") String value;

    @Keep ICertParamKeyValueImp() {}

    /**
     * Copies only the two strings; a null argument throws NullPointerException.
     */
    @Keep ICertParamKeyValueImp(KeyValuePair icertParamKeyValue) {
        this.key = icertParamKeyValue.getKey();
        this.value = icertParamKeyValue.getValue();
    }

    @Override @Keep public String getValue() {
        return value;
    }

    @Keep public void setValue(String value) {
        this.value = value;
    }

    @Override @Keep public String getKey() {
        return key;
    }

    @Keep public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns null for both a null and an empty array, never a zero-length one; for example, two
     * pairs in gives a new two-element array of fresh copies.
     */
    @Keep public static ICertParamKeyValueImp[] clone(KeyValuePair[] params) {
        ICertParamKeyValueImp[] result = null;
        if(params != null && params.length != 0){
            result = new ICertParamKeyValueImp[params.length];
            for(int i = 0; i < result.length; ++i) {
                result[i] = new ICertParamKeyValueImp(params[i]);
            }
        }
        return result;
    }
}
