/*
 * Parcelable pairing of a DistrictCertType with a background color int, so that a selectable
 * certificate entry can pass through Parcel-based transfers such as Intent extras or saved state.
 * The Parcel constructor and writeToParcel must keep the same field order, the type first and then
 * the color.
 */
package com.quaroren.emailyzkz.module.certsubmit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.net.certtype.response.DistrictCertType;

public class MultipleSelectionCertData implements Parcelable{
    /**
     * Nested Parcelable, written with writeParcelable so that null is allowed, and read back with
     * DistrictCertType's class loader.
     */
    public DistrictCertType districtCertType;
    public int bgColor;

    public DistrictCertType getDistrictCertType() {
        return districtCertType;
    }

    public void setDistrictCertType(DistrictCertType districtCertType) {
        this.districtCertType = districtCertType;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public MultipleSelectionCertData() {
    }

    public MultipleSelectionCertData(DistrictCertType districtCertType, int bgColor) {
        this.districtCertType = districtCertType;
        this.bgColor = bgColor;
    }

    protected MultipleSelectionCertData(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; swapping these two reads would
        // mis-decode the parcel.
        this.districtCertType = in.readParcelable(DistrictCertType.class.getClassLoader());
        this.bgColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.districtCertType, flags);
        dest.writeInt(this.bgColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework uses this to rebuild single instances and typed arrays.
     */
    public static final Creator<MultipleSelectionCertData> CREATOR = new Creator<MultipleSelectionCertData>() {
        @Override
        public MultipleSelectionCertData createFromParcel(Parcel source) {
            return new MultipleSelectionCertData(source);
        }

        @Override
        public MultipleSelectionCertData[] newArray(int size) {
            return new MultipleSelectionCertData[size];
        }
    };
}
