/*
 * Holds a certificate's identifiers, title, region code, width and height, a count and an array of
 * key-value parameters, and moves them between Android components as a Parcelable. It is filled
 * from a CertificateInfo model, by setters after the no-argument constructor, or rebuilt from a
 * Parcel through CREATOR. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must list the fields in the same order. The parameter array and the completeness
 * flag go through ParcelHelper rather than straight to Parcel.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.quaroren.access.sdk.model.photo.CertificateInfo;

/**
 * CertificateDto
 */
@Keep
public class Certificate implements Parcelable {
    String code;
    String title;
    String districtCode;
    long credTypeId;
    String baseId;
    boolean isCompleteInfo;
    int widthMm;
    int heightMm;
    int tidCount;

    /**
     * May be null: the no-argument constructor never sets it, and readParcelableArray returns null
     * when a count of zero was written.
     */
    CertParamKeyValue[] params;


    /**
     * A null certificateInfo leaves every field at its Java default (null strings and array, zero
     * numbers, false), the same state as the no-argument constructor. params is passed through
     * CertParamKeyValue.clone rather than assigned directly.
     */
    public Certificate(CertificateInfo certificateInfo) {
        if (certificateInfo != null) {
            this.baseId = certificateInfo.getBaseId();
            this.code = certificateInfo.getCode();
            this.credTypeId = certificateInfo.getCredTypeId();
            this.title = certificateInfo.getTitle();
            this.tidCount = certificateInfo.getTidCount();
            this.districtCode = certificateInfo.getDistrictCode();
            this.heightMm = certificateInfo.getHeightMm();
            this.isCompleteInfo = certificateInfo.isCompleteInfo();
            this.widthMm = certificateInfo.getWidthMm();
            this.params = CertParamKeyValue.clone(certificateInfo.getParams());
        }
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    public void setCompleteInfo(boolean completeInfo) {
        isCompleteInfo = completeInfo;
    }

    public CertParamKeyValue[] getParams() {
        return params;
    }

    public void setParams(CertParamKeyValue[] params) {
        this.params = params;
    }

    public Certificate() {
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Reads in exactly the order writeToParcel writes: a long, three strings, the parameter array,
     * the flag, a string, then three ints. Adding or moving a field on one side only shifts every
     * later read onto the wrong data.
     */
    Certificate(Parcel in) {
        credTypeId = in.readLong();
        title = in.readString();
        code = in.readString();
        districtCode = in.readString();
        // The element count comes first; a count of zero yields null, so an empty array written by
        // writeToParcel comes back as null.
        params = ParcelHelper.readParcelableArray(in, CertParamKeyValue.CREATOR);
        isCompleteInfo = ParcelHelper.readBoolean(in);
        baseId = in.readString();
        widthMm = in.readInt();
        heightMm = in.readInt();
        tidCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(credTypeId);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeString(districtCode);
        // Writes a count before the elements; null and empty arrays both write only a count of 0.
        ParcelHelper.writeParcelableArray(dest, params);
        ParcelHelper.writeBooleanByte(dest, isCompleteInfo);
        dest.writeString(baseId);
        dest.writeInt(widthMm);
        dest.writeInt(heightMm);
        dest.writeInt(tidCount);
    }

    /**
     * Parcel looks up this field by name when recreating a Certificate; newArray lets callers
     * allocate typed arrays.
     */
    public static Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        public Certificate createFromParcel(Parcel in) {
            return new Certificate(in);
        }

        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };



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

    public int getTidCount() {
        return tidCount;
    }

    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }
}
