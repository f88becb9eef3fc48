/*
 * Holds one administrative division record with an optional link to its parent division, and moves
 * it between Android components through a Parcel. Records are built either from a Parcel, through
 * CREATOR and the Parcel constructor, or from District2 objects, through the copying constructor
 * and clone. clone makes one District per element. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because a Parcel is read back by
 * position.
 */
package com.quaroren.net.district.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.district.model.District2;

import java.util.ArrayList;
import java.util.Collection;

public class District implements Parcelable {
    // 形式码
    private String code;
    // 标准名称
    private String standardName;
    // 默认名称
    private String name;
    // 简化名称
    private String spell;
    // 全称
    private String fullName;
    // 普通简化名称
    private String nameAbbr;
    // 标准简化名称
    private String fullAbbr;
    // 级别
    private int level;
    // 上级行政区划
    private District parent;
    // 上级行政区划代码
    private String parentDistrictCode;
    // 使用次数
    private int useCount;
    // 排序
    private int sort;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public String getFullAbbr() {
        return fullAbbr;
    }

    public void setFullAbbr(String fullAbbr) {
        this.fullAbbr = fullAbbr;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public District getParent() {
        return parent;
    }

    public void setParent(District parent) {
        this.parent = parent;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getParentDistrictCode() {
        return parentDistrictCode;
    }

    public void setParentDistrictCode(String parentDistrictCode) {
        this.parentDistrictCode = parentDistrictCode;
    }

    public District() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: seven strings, level, the
     * parent, parentDistrictCode, useCount, then sort. Adding or moving a field in only one of the
     * two methods shifts every later read.
     */
    public District(Parcel in) {
        code = in.readString();
        standardName = in.readString();
        name = in.readString();
        spell = in.readString();
        fullName = in.readString();
        nameAbbr = in.readString();
        fullAbbr = in.readString();
        level = in.readInt();
        // The class loader lets the nested parent be rebuilt as a District. A parent written as
        // null comes back null, and each further ancestor is read the same way in turn.
        parent = in.readParcelable(District.class.getClassLoader());
        parentDistrictCode = in.readString();
        useCount = in.readInt();
        sort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(code);
        out.writeString(standardName);
        out.writeString(name);
        out.writeString(spell);
        out.writeString(fullName);
        out.writeString(nameAbbr);
        out.writeString(fullAbbr);
        out.writeInt(level);
        // This writes the whole parent chain, because the parent's own writeToParcel writes its
        // parent in turn. For example, a county under a city under a province produces three
        // nested records.
        out.writeParcelable(parent, flags);
        out.writeString(parentDistrictCode);
        out.writeInt(useCount);
        out.writeInt(sort);
    }

    /**
     * Android looks up a static field with exactly this name to rebuild District objects from a
     * Parcel, so it must not be renamed.
     */
    public static Parcelable.Creator<District> CREATOR = new Parcelable.Creator<District>() {

        public District createFromParcel(Parcel in) {
            return new District(in);
        }

        public District[] newArray(int size) {
            return new District[size];
        }
    };

    /**
     * A null source leaves every string null and every int 0. The parent is copied by calling this
     * constructor recursively, so the ancestor chain of District2 objects becomes a matching chain
     * of new District objects that ends at the first null parent.
     */
    public District(District2 from) {
        if (from != null) {
            this.code = from.getCode();
            this.standardName = from.getStandardName();
            this.name = from.getName();
            this.spell = from.getSpell();
            this.fullName = from.getFullName();
            this.nameAbbr = from.getNameAbbr();
            this.fullAbbr = from.getFullAbbr();
            this.level = from.getLevel();
            this.parent = from.getParent() == null ? null : new District(from.getParent());
            this.parentDistrictCode = from.getParentDistrictCode();
            this.useCount = from.getUseCount();
            this.sort = from.getSort();
        }
    }

    /**
     * Returns null rather than an empty collection when the input is null or empty. Otherwise it
     * returns an ArrayList with one District per element, in iteration order, so two elements give
     * a list of size two. A null element is not skipped; it becomes a District with default
     * fields.
     */
    public static Collection<District> clone(Collection<District2> list) {
        Collection<District> ret = null;
        if (list != null && !list.isEmpty()) {
            ret = new ArrayList<>();
            for (District2 elem : list) {
                ret.add(new District(elem));
            }
        }
        return ret;
    }
}
