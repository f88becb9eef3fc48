/*
 * Holds a credTypeId and a districtCode so the pair can be passed between Android components as a
 * Parcelable. writeToParcel writes the long, then the string, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildDistrictCertTypeParam implements Parcelable {
    public static final Creator<ChildDistrictCertTypeParam> CREATOR = new Creator<ChildDistrictCertTypeParam>() {
        @Override
        public ChildDistrictCertTypeParam createFromParcel(Parcel source) {
            return new ChildDistrictCertTypeParam(source);
        }

        @Override
        public ChildDistrictCertTypeParam[] newArray(int size) {
            return new ChildDistrictCertTypeParam[size];
        }
    };
    private long credTypeId;

    public ChildDistrictCertTypeParam(long credTypeId, String districtCode) {
        this.credTypeId = credTypeId;
        this.districtCode = districtCode;
    }

    private String districtCode;

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come before the string because the Parcel constructor reads in exactly
        // this order; reordering only one side corrupts both values.
        dest.writeLong(this.credTypeId);
        dest.writeString(this.districtCode);
    }

    /**
     * A null districtCode survives the round trip, since writeString and readString both carry
     * null.
     */
    protected ChildDistrictCertTypeParam(Parcel in) {
        this.credTypeId = in.readLong();
        this.districtCode = in.readString();
    }
}
