/*
 * Holds one district's codes, names, level, enabled flag and combined name as a mutable bean that
 * can travel in a Parcel. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle the seven fields in exactly the same order and types. Android rebuilds
 * the object through CREATOR, which calls that constructor.
 */
package com.quaroren.net.district.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * District where cert photos are handled; passed between screens as a Parcelable.
 */
public class CredHandlingDistrict implements Parcelable {

    private String code;
    private String name;
    private String standardName;
    private String parentCode;
    private int level;
    private boolean enabled;
    private String simpleAllName;

    /**
     * Lets callers build an empty instance and fill it through the setters; every field starts as
     * null, 0 or false.
     */
    public CredHandlingDistrict() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSimpleAllName() {
        return simpleAllName;
    }

    public void setSimpleAllName(String simpleAllName) {
        this.simpleAllName = simpleAllName;
    }

    /**
     * Reads code, name, standardName, parentCode, level, enabled and simpleAllName in the order
     * writeToParcel wrote them. Adding, removing or moving one read without the matching write
     * shifts every later field.
     */
    protected CredHandlingDistrict(Parcel in) {
        code = in.readString();
        name = in.readString();
        standardName = in.readString();
        parentCode = in.readString();
        level = in.readInt();
        // The flag travels as one byte, so any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        simpleAllName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(standardName);
        dest.writeString(parentCode);
        dest.writeInt(level);
        // Writes true as 1 and false as 0, the encoding the Parcel constructor expects.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(simpleAllName);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CredHandlingDistrict> CREATOR = new Parcelable.Creator<CredHandlingDistrict>() {
        @Override
        public CredHandlingDistrict createFromParcel(Parcel in) {
            return new CredHandlingDistrict(in);
        }

        @Override
        public CredHandlingDistrict[] newArray(int size) {
            return new CredHandlingDistrict[size];
        }
    };
}
