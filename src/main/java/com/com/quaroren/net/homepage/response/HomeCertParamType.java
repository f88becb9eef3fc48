/*
 * Holds one parameter definition used by HomeCertType: a key, a title, a useType code and a list
 * of HomeCertParamOption choices. It is Parcelable so that HomeCertType can nest a list of these
 * through writeTypedList and HomeCertParamType.CREATOR. Its own options list is written with
 * writeList, which tags each element with its type, and is read back into a fresh ArrayList using
 * HomeCertParamOption's class loader.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeCertParamType implements Parcelable {
    public static final Creator<HomeCertParamType> CREATOR = new Creator<HomeCertParamType>() {
        @Override
        public HomeCertParamType createFromParcel(Parcel source) {
            return new HomeCertParamType(source);
        }

        @Override
        public HomeCertParamType[] newArray(int size) {
            return new HomeCertParamType[size];
        }
    };
    private String key;
    private String title;
    private int useType;
    private List<HomeCertParamOption> paramOptions;

    public HomeCertParamType() {
    }

    /**
     * The options list is stored by reference, not copied.
     */
    public HomeCertParamType(String key, String title, int useType, List<HomeCertParamOption> paramOptions) {
        this.key = key;
        this.title = title;
        this.useType = useType;
        this.paramOptions = paramOptions;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public List<HomeCertParamOption> getParamOptions() {
        return paramOptions;
    }

    public void setParamOptions(List<HomeCertParamOption> paramOptions) {
        this.paramOptions = paramOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeInt(this.useType);
        // writeList writes the size and then each element through writeValue, with a type tag; a
        // null list is written as size -1.
        dest.writeList(this.paramOptions);
    }

    protected HomeCertParamType(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        this.useType = in.readInt();
        // readList fills an existing list, so one is created first. As a result, a null list on
        // the writing side comes back as an empty list rather than null, and the class loader lets
        // Parcel resolve the element class.
        this.paramOptions = new ArrayList<HomeCertParamOption>();
        in.readList(this.paramOptions, HomeCertParamOption.class.getClassLoader());
    }
}
