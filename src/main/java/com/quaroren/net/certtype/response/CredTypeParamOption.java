/*
 * Parcelable option with a long id, a title and a value. It has the same shape as CertParamOption,
 * except that the id is a long, written with writeLong and read back with readLong.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choosable value of a cert-type parameter.
 */
public class CredTypeParamOption implements Parcelable {

    private long id;
    private String title;
    private String value;

    /**
     * Leaves id at 0 and both strings null, for filling through setters.
     */
    public CredTypeParamOption() {
    }

    public CredTypeParamOption(long id, String title, String value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Must mirror writeToParcel: the long id first, then title, then value. Reading the id with
     * readInt instead would shift every following field.
     */
    protected CredTypeParamOption(Parcel in) {
        id = in.readLong();
        title = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(value);
    }

    /**
     * Required by the Parcelable contract; Android calls it to unmarshal single instances and
     * arrays.
     */
    public static final Parcelable.Creator<CredTypeParamOption> CREATOR = new Parcelable.Creator<CredTypeParamOption>() {
        @Override
        public CredTypeParamOption createFromParcel(Parcel in) {
            return new CredTypeParamOption(in);
        }

        @Override
        public CredTypeParamOption[] newArray(int size) {
            return new CredTypeParamOption[size];
        }
    };
}
