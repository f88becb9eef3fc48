/*
 * Carries one credential type's settings: text ids and names, display size and colour, counts,
 * ordering values, an icon and a list of parameter types, so it can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with the same widths, because a Parcel carries no field names.
 * CREATOR is the entry Android uses to rebuild instances from a Parcel. The remaining members are
 * plain getters and setters plus two constructors that fill the fields directly.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpecialCredType implements Parcelable {

    /**
     * Reads the fields in the same sequence writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later value and corrupts the object.
     */
    protected SpecialCredType(Parcel in) {
        code = in.readString();
        baseId = in.readString();
        name = in.readString();
        parentBaseId = in.readString();
        parentName = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true, and writeToParcel only
        // ever writes 0x01 or 0x00.
        isEnable = in.readByte() != 0x00;
        widthMm = in.readInt();
        heightMm = in.readInt();
        bgColor = in.readInt();
        tidCount = in.readInt();
        hasReceipt = in.readByte() != 0x00;
        sort = in.readInt();
        hot = in.readInt();
        icon = in.readString();
        // The list is created before readList fills it, so an unparcelled object always has a
        // non-null list even when the written list held no elements.
        credTypeParamTypes = new ArrayList<CredTypeParamType>();
        in.readList(credTypeParamTypes, CredTypeParamType.class.getClassLoader());
        districtCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is code, baseId, name, parentBaseId, parentName, isEnable, widthMm,
        // heightMm, bgColor, tidCount, hasReceipt, sort, hot, icon, the list, then districtCode;
        // the Parcel constructor depends on this exact sequence.
        dest.writeString(code);
        dest.writeString(baseId);
        dest.writeString(name);
        dest.writeString(parentBaseId);
        dest.writeString(parentName);
        dest.writeByte((byte) (isEnable ? 0x01 : 0x00));
        dest.writeInt(widthMm);
        dest.writeInt(heightMm);
        dest.writeInt(bgColor);
        dest.writeInt(tidCount);
        dest.writeByte((byte) (hasReceipt ? 0x01 : 0x00));
        dest.writeInt(sort);
        dest.writeInt(hot);
        dest.writeString(icon);
        // writeList writes each element with Parcel.writeValue, so every CredTypeParamType in the
        // list must be a type Parcel can write, or writing fails at runtime.
        dest.writeList(credTypeParamTypes);
        dest.writeString(districtCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; newArray only allocates an array
     * of nulls for Android to fill.
     */
    public static final Creator<SpecialCredType> CREATOR = new Creator<SpecialCredType>() {
        @Override
        public SpecialCredType createFromParcel(Parcel in) {
            return new SpecialCredType(in);
        }

        @Override
        public SpecialCredType[] newArray(int size) {
            return new SpecialCredType[size];
        }
    };

    /**
     * 获取code
     *
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置code
     *
     * @param code code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获取baseId
     *
     * @return baseId
     */
    public String getBaseId() {
        return baseId;
    }

    /**
     * 设置baseId
     *
     * @param baseId baseId
     */
    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    /**
     * 获取name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 设置name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取isEnable
     *
     * @return isEnable
     */
    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 设置isEnable
     *
     * @param isEnable isEnable
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 获取widthMm
     *
     * @return widthMm
     */
    public int getWidthMm() {
        return widthMm;
    }

    /**
     * 设置widthMm
     *
     * @param widthMm widthMm
     */
    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    /**
     * 获取heightMm
     *
     * @return heightMm
     */
    public int getHeightMm() {
        return heightMm;
    }

    /**
     * 设置heightMm
     *
     * @param heightMm heightMm
     */
    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    /**
     * 获取bgColor
     *
     * @return bgColor
     */
    public int getBgColor() {
        return bgColor;
    }

    /**
     * 设置bgColor
     *
     * @param bgColor bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 获取tidCount
     *
     * @return tidCount
     */
    public int getTidCount() {
        return tidCount;
    }

    /**
     * 设置tidCount
     *
     * @param tidCount tidCount
     */
    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }

    /**
     * 获取hasReceipt
     *
     * @return hasReceipt
     */
    public boolean isHasReceipt() {
        return hasReceipt;
    }

    /**
     * 设置hasReceipt
     *
     * @param hasReceipt hasReceipt
     */
    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    /**
     * 获取sort
     *
     * @return sort
     */
    public int getSort() {
        return sort;
    }

    /**
     * 设置sort
     *
     * @param sort sort
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 获取hot
     *
     * @return hot
     */
    public int getHot() {
        return hot;
    }

    /**
     * 设置hot
     *
     * @param hot hot
     */
    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * 获取icon
     *
     * @return icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 设置icon
     *
     * @param icon icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取credTypeParamTypes
     *
     * @return credTypeParamTypes
     */
    public List<CredTypeParamType> getCredTypeParamTypes() {
        // Returns the stored list itself, so a caller that modifies it changes this object.
        return credTypeParamTypes;
    }

    /**
     * 设置credTypeParamTypes
     *
     * @param credTypeParamTypes credTypeParamTypes
     */
    public void setCredTypeParamTypes(List<CredTypeParamType> credTypeParamTypes) {
        // Stores the given reference as is, including null; later changes by the caller show
        // through here.
        this.credTypeParamTypes = credTypeParamTypes;
    }

    /**
     * 获取districtCode
     *
     * @return districtCode
     */
    public String getDistrictCode() {
        return districtCode;
    }

    /**
     * 设置districtCode
     *
     * @param districtCode districtCode
     */
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
    /**
     * 获取parentBaseId
     *
     * @return parentBaseId
     */
    public String getParentBaseId() {
        return parentBaseId;
    }

    /**
     * 设置parentBaseId
     *
     * @param parentBaseId parentBaseId
     */
    public void setParentBaseId(String parentBaseId) {
        this.parentBaseId = parentBaseId;
    }
    /**
     * 获取parentName
     *
     * @return parentName
     */
    public String getParentName() {
        return parentName;
    }

    /**
     * 设置parentName
     *
     * @param parentName parentName
     */
    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Leaves strings and the list null, ints 0 and booleans false.
     */
    public SpecialCredType() {
    }

    /**
     * Parameter order differs from field and parcel order, and several neighbouring ints
     * (tidCount, sort, hot, heightMm, widthMm) share a type, so swapped arguments compile without
     * error.
     */
    public SpecialCredType(String baseId, int bgColor, String icon, String code, String name,
                           List<CredTypeParamType> credTypeParamTypes, int tidCount, int sort, int hot,
                           int heightMm, int widthMm, boolean hasReceipt, boolean isEnable, String districtCode, String parentBaseId, String parentName) {
        this.baseId = baseId;
        this.bgColor = bgColor;
        this.icon = icon;
        this.code = code;
        this.name = name;
        this.credTypeParamTypes = credTypeParamTypes;
        this.sort = sort;
        this.hot = hot;
        this.heightMm = heightMm;
        this.widthMm = widthMm;
        this.hasReceipt = hasReceipt;
        this.tidCount = tidCount;
        this.isEnable = isEnable;
        this.districtCode = districtCode;
        this.parentBaseId = parentBaseId;
        this.parentName = parentName;
    }

    private String code;
    private String baseId;
    private String name;
    private String parentBaseId;
    private String parentName;
    private boolean isEnable;
    private int widthMm;
    private int heightMm;
    private int bgColor;
    private int tidCount;
    private boolean hasReceipt;
    private int sort;
    private int hot;
    private String icon;
    private List<CredTypeParamType> credTypeParamTypes;
    private String districtCode;

}
