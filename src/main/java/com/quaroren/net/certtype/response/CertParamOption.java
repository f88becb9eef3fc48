/*
 * Parcelable option with an int id, a title and a value. writeToParcel and the Parcel constructor
 * use the same order (id, title, value), and CREATOR rebuilds instances from a Parcel.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choosable value of a cert parameter.
 */
public class CertParamOption implements Parcelable {

    private int id;
    private String title;
    private String value;

    /**
     * Leaves id at 0 and both strings null, for filling through setters.
     */
    public CertParamOption() {
    }

    public CertParamOption(int id, String title, String value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means changing
     * both methods in step, or every later field is read wrongly.
     */
    protected CertParamOption(Parcel in) {
        id = in.readInt();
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
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(value);
    }

    /**
     * Required by the Parcelable contract; Android calls it to unmarshal single instances and
     * arrays.
     */
    public static final Parcelable.Creator<CertParamOption> CREATOR = new Parcelable.Creator<CertParamOption>() {
        @Override
        public CertParamOption createFromParcel(Parcel in) {
            return new CertParamOption(in);
        }

        @Override
        public CertParamOption[] newArray(int size) {
            return new CertParamOption[size];
        }
    };
}
