/*
 * Holds one option of a home-page cert parameter: an id, a title and a value, set once in the
 * constructor. It is Parcelable, so it can travel in Intents and Bundles. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choosable value of a home-page cert parameter.
 */
public class HomeCertParamOption implements Parcelable {

    private int id;
    private String title;
    private String value;

    public HomeCertParamOption(int id, String title, String value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads id, title, then value, the exact order writeToParcel writes them. Reordering either
     * side would shift the fields and mix up their contents.
     */
    protected HomeCertParamOption(Parcel in) {
        id = in.readInt();
        title = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(value);
    }

    /**
     * Android finds a Parcelable's public static CREATOR field by reflection to rebuild instances,
     * so renaming it or making it non-public breaks unparceling.
     */
    public static final Parcelable.Creator<HomeCertParamOption> CREATOR = new Parcelable.Creator<HomeCertParamOption>() {
        @Override
        public HomeCertParamOption createFromParcel(Parcel in) {
            return new HomeCertParamOption(in);
        }

        @Override
        public HomeCertParamOption[] newArray(int size) {
            // The returned array holds only nulls; the caller fills it with the parcel's elements.
            return new HomeCertParamOption[size];
        }
    };
}
