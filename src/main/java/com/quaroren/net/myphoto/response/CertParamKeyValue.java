/*
 * Parcelable key/value pair used for certificate parameters. It can be built empty, from strings,
 * from an SDK KeyValuePair or from a Parcel, and clone converts a whole KeyValuePair array.
 * writeToParcel and the Parcel constructor must agree on field order, key first and then value,
 * which CREATOR relies on to rebuild instances.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.quaroren.access.sdk.model.photo.KeyValuePair;

/**
 * Key, Value的参数键值对
 */

@Keep
public class CertParamKeyValue implements Parcelable {
    /**
     * 键值
     */
    String key;
    /**
     * 值
     */
    String value;

    public CertParamKeyValue() {
    }

    /**
     * Copies the key and value from the SDK pair; kv must not be null, since both getters are
     * called on it.
     */
    public CertParamKeyValue(KeyValuePair kv) {
        this.key=kv.getKey();
        this.value=kv.getValue();
    }

    public CertParamKeyValue(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }

    @Keep
    public CertParamKeyValue(Parcel parcel) {
        // Reads in the same order that writeToParcel writes; swapping either side would exchange
        // key and value.
        key = parcel.readString();
        value = parcel.readString();
    }

    @Keep
    public String getValue() {
        return value;
    }

    @Keep
    public void setValue(String value) {
        this.value = value;
    }

    @Keep
    public String getKey() {
        return key;
    }

    @Keep
    public void setKey(String key) {
        this.key = key;
    }

    @Keep
    public static CertParamKeyValue[] clone(KeyValuePair[] params) {
        // Returns null, not an empty array, for a null or empty input; for three pairs it returns
        // three new objects in the same order.
        CertParamKeyValue[] ret = null;
        if (params != null && params.length != 0) {
            ret = new CertParamKeyValue[params.length];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = new CertParamKeyValue(params[i]);
            }
        }
        return ret;
    }

    @Override
    @Keep
    public int describeContents() {
        // Returns 0 because only two strings are written, with no special contents to flag.
        return 0;
    }

    @Override
    @Keep
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeString(value);
    }

    @Keep
    public static Parcelable.Creator<CertParamKeyValue> CREATOR = new Creator<CertParamKeyValue>() {

        @Override
        public CertParamKeyValue[] newArray(int i) {
            return new CertParamKeyValue[i];
        }

        @Override
        public CertParamKeyValue createFromParcel(Parcel parcel) {
            return new CertParamKeyValue(parcel);
        }
    };
}
