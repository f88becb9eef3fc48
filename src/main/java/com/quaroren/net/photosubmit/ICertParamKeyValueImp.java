/*
 * A string key and value pair that Gson reads and writes under the names "key" and "value". It can
 * be built empty, from two strings, from any other KeyValuePair, or from a Parcel, and clone
 * copies whole arrays of pairs into this type.
 */
package com.quaroren.net.photosubmit;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

@Keep
class ICertParamKeyValueImp implements KeyValuePair {
    @SerializedName("key")
    @Keep
    private String key;
    @SerializedName("value")
    @Keep
    private String value;

    public ICertParamKeyValueImp() {
    }

    public ICertParamKeyValueImp(KeyValuePair keyValuePair) {
        this.key = keyValuePair.getKey();
        this.value = keyValuePair.getValue();
    }

    public ICertParamKeyValueImp(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key before value, so the Parcel must have been written in that same order.
     */
    ICertParamKeyValueImp(Parcel source) {
        this.key = source.readString();
        this.value = source.readString();
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns null rather than an empty array when src is null or has no entries. Otherwise each
     * element is copied through the KeyValuePair constructor, so src must hold no null entries.
     */
    public static ICertParamKeyValueImp[] clone(KeyValuePair[] src) {
        ICertParamKeyValueImp[] clone = null;
        if (src == null || src.length == 0) {
            return clone;
        }
        clone = new ICertParamKeyValueImp[src.length];
        for (int i = 0; i < clone.length; i++) {
            clone[i] = new ICertParamKeyValueImp(src[i]);
        }
        return clone;
    }

}
