/*
 * Concrete District2 model that Gson fills from the JSON keys named in SerializedName and that
 * Android can pass around as a Parcelable. An instance can come from JSON, from any District2
 * through the copy constructor, or from a Parcel written by writeToParcel. The copy and Parcel
 * paths each rebuild the parent too, so the whole chain of ancestors travels with the object. Keep
 * stops code shrinking from removing or renaming the members that reflection relies on.
 */
package com.quaroren.net.express;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.district.model.District2;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class IDistrictImp implements Parcelable, District2<IDistrictImp> {

    /**
     * Creator that Android calls to rebuild instances and arrays; single instances go through the
     * Parcel constructor.
     */
    public static Parcelable.Creator<IDistrictImp> CREATOR = new Creator<IDistrictImp>() {
        @Override
        public IDistrictImp[] newArray(int size) {
            return new IDistrictImp[size];
        }

        @Override
        public IDistrictImp createFromParcel(Parcel parcel) {
            return new IDistrictImp(parcel);
        }
    };
    @SerializedName("code")
    @Keep private String code;
    @SerializedName("standardName")
    @Keep private String standardName;
    @SerializedName("name")
    @Keep private String name;
    @SerializedName("spell")
    @Keep private String spell;
    @SerializedName("fullName")
    @Keep private String fullName;
    @SerializedName("nameAbbr")
    @Keep private String nameAbbr;
    @SerializedName("fullAbbr")
    @Keep private String fullAbbr;
    @SerializedName("level")
    @Keep private int level;
    /**
     * Parent as a full nested object. parentDistrictCode is a separate field, and nothing here
     * keeps the two in step.
     */
    @SerializedName("parent")
    @Keep private IDistrictImp parent;
    @SerializedName("parentDistrictCode")
    @Keep private String parentDistrictCode;
    @SerializedName("useCount")
    @Keep private int useCount;
    @SerializedName("sort")
    @Keep private int sort;

    /**
     * A null origin returns at once rather than throwing, leaving every field at its default: null
     * strings and zero numbers.
     */
    public IDistrictImp(District2 origin) {
        if (origin == null)
            return;

        this.code = origin.getCode();
        this.standardName = origin.getStandardName();
        this.name = origin.getName();
        this.spell = origin.getSpell();
        this.fullName = origin.getFullName();
        this.nameAbbr = origin.getNameAbbr();
        this.fullAbbr = origin.getFullAbbr();
        this.level = origin.getLevel();
        // Copies the parent recursively, so a chain of three levels yields three new objects that
        // share nothing with the source.
        this.parent = origin.getParent() == null ? null : new IDistrictImp(origin.getParent());
        this.parentDistrictCode = origin.getParentDistrictCode();
        this.useCount = origin.getUseCount();
        this.sort = origin.getSort();
    }

    /**
     * This overload casts, so a District2 that is not an IDistrictImp throws ClassCastException;
     * null passes through and clears the parent.
     */
    public void setParent(District2 parent) {
        this.setParent((IDistrictImp) parent);
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    @Override
    public String getFullAbbr() {
        return fullAbbr;
    }

    public void setFullAbbr(String fullAbbr) {
        this.fullAbbr = fullAbbr;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public IDistrictImp getParent() {
        return parent;
    }

    public void setParent(IDistrictImp parent) {
        this.parent = parent;
    }

    @Override
    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String getParentDistrictCode() {
        return parentDistrictCode;
    }

    public void setParentDistrictCode(String parentDistrictCode) {
        this.parentDistrictCode = parentDistrictCode;
    }

    public IDistrictImp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven strings, then level, parent,
     * parentDistrictCode, useCount and sort. Adding or reordering a field in only one of the two
     * methods corrupts every value after it.
     */
    public IDistrictImp(Parcel in) {
        code = in.readString();
        standardName = in.readString();
        name = in.readString();
        spell = in.readString();
        fullName = in.readString();
        nameAbbr = in.readString();
        fullAbbr = in.readString();
        level = in.readInt();
        // The parent is read as a nested parcelable with this class's loader, recursing until a
        // null parent ends the chain.
        parent = in.readParcelable(IDistrictImp.class.getClassLoader());
        parentDistrictCode = in.readString();
        useCount = in.readInt();
        sort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(code);
        out.writeString(standardName);
        out.writeString(name);
        out.writeString(spell);
        out.writeString(fullName);
        out.writeString(nameAbbr);
        out.writeString(fullAbbr);
        out.writeInt(level);
        // Writes the parent with the same flags, which recurses through writeToParcel up the
        // chain.
        out.writeParcelable(parent, i);
        out.writeString(parentDistrictCode);
        out.writeInt(useCount);
        out.writeInt(sort);
    }

    /**
     * Returns null, not an empty list, for a null or empty input, so callers must check for null.
     * Otherwise it returns one deep copy per element, in iteration order.
     */
    public static Collection<IDistrictImp> clone(Collection<District2> origin) {
        ArrayList<IDistrictImp> cloned = null;
        if (origin == null || origin.isEmpty())
            return cloned;

        cloned = new ArrayList<IDistrictImp>();
        for (District2 district : origin)
            cloned.add(new IDistrictImp(district));

        return cloned;
    }
}
