/*
 * Parcelable holder for one config entry's domain, key and value. It is filled from a
 * DomainKeyValue or a Parcel, and it can be written back to a Parcel.
 */
package com.quaroren.net.config.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.keyvalue.DomainKeyValue;

/**
 * 返回的配置项
 */
public class ConfigItem implements Parcelable {
    private String domain;
    private String key;
    private String value;

    public ConfigItem() {
    }

    public ConfigItem(DomainKeyValue config){
        this.domain = config.getDomain();
        this.key = config.getKey();
        this.value = config.getValue();
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them: domain, key,
     * value. Changing only one of the two orders would put values into the wrong fields.
     */
    protected ConfigItem(Parcel in) {
        domain = in.readString();
        key = in.readString();
        value = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild ConfigItem objects and arrays from a
     * Parcel.
     */
    public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
        @Override
        public ConfigItem createFromParcel(Parcel in) {
            return new ConfigItem(in);
        }

        @Override
        public ConfigItem[] newArray(int size) {
            return new ConfigItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDomain() {
        return domain;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
