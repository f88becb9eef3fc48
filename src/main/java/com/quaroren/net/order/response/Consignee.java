/*
 * Adds nothing to the parent consignee except its own CREATOR, so a Parcel read through this class
 * returns this subtype. All fields and the Parcel layout come from the parent.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Consignee of a bill's shipping info; the same address as the address book's Consignee.
 */
public class Consignee extends com.quaroren.net.district.response.Consignee {

    /**
     * Passes all sixteen arguments to the parent unchanged and in the same order, so the order
     * here must match the parent constructor.
     */
    public Consignee(long id, String name, String address, String districtCode, String mobile, String telephone,
                     String bestTime, boolean defValue, String provinceCode, String provinceName, String cityCode,
                     String cityName, String areaCode, String areaName, String streetCode, String streetName) {
        super(id, name, address, districtCode, mobile, telephone, bestTime, defValue, provinceCode, provinceName,
                cityCode, cityName, areaCode, areaName, streetCode, streetName);
    }

    /**
     * Relies on the parent to read the fields in the order the parent writes them.
     */
    protected Consignee(Parcel in) {
        super(in);
    }

    /**
     * Declaring CREATOR here hides the parent's, so createFromParcel builds this subclass and
     * newArray returns an array of it.
     */
    public static final Parcelable.Creator<Consignee> CREATOR = new Parcelable.Creator<Consignee>() {
        @Override
        public Consignee createFromParcel(Parcel in) {
            return new Consignee(in);
        }

        @Override
        public Consignee[] newArray(int size) {
            return new Consignee[size];
        }
    };
}
