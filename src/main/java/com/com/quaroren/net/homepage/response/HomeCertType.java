/*
 * Describes one entry listed under a HomeCertCategory: its identifiers credTypeId, code and
 * baseId, a title, a list of HomeCertParamType, widthMm and heightMm, a background colour with
 * optional alternatives, icon and description fields, and a hasReceipt flag. It travels as a
 * Parcelable and is itself nested in HomeCertCategory through writeTypedList and CREATOR.
 * writeToParcel and the Parcel constructor must keep the same field order; params uses the
 * typed-list pair of calls, while selectableBgColor uses the tagged writeList/readList pair.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeCertType implements Parcelable {
    public static final Creator<HomeCertType> CREATOR = new Creator<HomeCertType>() {
        @Override
        public HomeCertType createFromParcel(Parcel source) {
            return new HomeCertType(source);
        }

        @Override
        public HomeCertType[] newArray(int size) {
            return new HomeCertType[size];
        }
    };
    private long credTypeId;
    private String code;
    private String baseId;
    private String title;
    private List<HomeCertParamType> params;
    private int widthMm;
    private int heightMm;
    private int bgColor;
    private boolean isBgColorSelectable;
    /**
     * Holds the alternative background colours as boxed Integers; when parcelled, each element is
     * tagged as an Integer by writeList.
     */
    private List<Integer> selectableBgColor;
    private boolean showIcon;
    private String iconUrl;
    private String description;
    private boolean hasReceipt;

    public HomeCertType() {
    }

    /**
     * Assigns each of the fourteen fields directly. Both lists are kept by reference, so changes
     * the caller makes to them afterwards are visible through this object.
     */
    public HomeCertType(long credTypeId, String code, String baseId, String title, List<HomeCertParamType> params, int widthMm, int heightMm, int bgColor, boolean isBgColorSelectable, List<Integer> selectableBgColor, boolean showIcon, String iconUrl, String description, boolean hasReceipt) {
        this.credTypeId = credTypeId;
        this.code = code;
        this.baseId = baseId;
        this.title = title;
        this.params = params;
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        this.bgColor = bgColor;
        this.isBgColorSelectable = isBgColorSelectable;
        this.selectableBgColor = selectableBgColor;
        this.showIcon = showIcon;
        this.iconUrl = iconUrl;
        this.description = description;
        this.hasReceipt = hasReceipt;
    }

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored List typed only as Collection, so callers that need index access must
     * cast or copy it.
     */
    public Collection<HomeCertParamType> getParams() {
        return params;
    }

    public void setParams(List<HomeCertParamType> params) {
        this.params = params;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isBgColorSelectable() {
        return isBgColorSelectable;
    }

    public void setBgColorSelectable(boolean bgColorSelectable) {
        isBgColorSelectable = bgColorSelectable;
    }

    public List<Integer> getSelectableBgColor() {
        return selectableBgColor;
    }

    public void setSelectableBgColor(List<Integer> selectableBgColor) {
        this.selectableBgColor = selectableBgColor;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format that HomeCertType(Parcel) reads. Adding or moving a
     * write without the matching read shifts every later value, and the three boolean flags would
     * then pick up bytes from the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.credTypeId);
        dest.writeString(this.code);
        dest.writeString(this.baseId);
        dest.writeString(this.title);
        // The typed list writes a size and then each HomeCertParamType's own writeToParcel, with
        // no class names, so it has to be read with HomeCertParamType.CREATOR.
        dest.writeTypedList(this.params);
        dest.writeInt(this.widthMm);
        dest.writeInt(this.heightMm);
        dest.writeInt(this.bgColor);
        dest.writeByte(this.isBgColorSelectable ? (byte) 1 : (byte) 0);
        // writeList tags each Integer individually, so the reader supplies Integer's class loader;
        // a null list is written as size -1.
        dest.writeList(this.selectableBgColor);
        dest.writeByte(this.showIcon ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconUrl);
        dest.writeString(this.description);
        dest.writeByte(this.hasReceipt ? (byte) 1 : (byte) 0);
    }

    protected HomeCertType(Parcel in) {
        this.credTypeId = in.readLong();
        this.code = in.readString();
        this.baseId = in.readString();
        this.title = in.readString();
        // Returns null if params was null when written (size -1), and otherwise a new list.
        this.params = in.createTypedArrayList(HomeCertParamType.CREATOR);
        this.widthMm = in.readInt();
        this.heightMm = in.readInt();
        this.bgColor = in.readInt();
        this.isBgColorSelectable = in.readByte() != 0;
        // The list is created first because readList appends into a given list; a null
        // selectableBgColor on the writing side is therefore read back as an empty list.
        this.selectableBgColor = new ArrayList<Integer>();
        in.readList(this.selectableBgColor, Integer.class.getClassLoader());
        this.showIcon = in.readByte() != 0;
        this.iconUrl = in.readString();
        this.description = in.readString();
        this.hasReceipt = in.readByte() != 0;
    }
}
