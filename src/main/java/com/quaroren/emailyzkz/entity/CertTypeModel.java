/*
 * Holds two URL strings, a tip photo URL and a receipt URL, and makes the pair Parcelable so it
 * can travel between Android components. writeToParcel writes tipPhotoUrl and then receiptUrl, and
 * the Parcel constructor reads them back in that same order. Either value may be null.
 */
package com.quaroren.emailyzkz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类
 */
public class CertTypeModel implements Parcelable {
    private String tipPhotoUrl;
    private String receiptUrl;

    public String getTipPhotoUrl() {
        return tipPhotoUrl;
    }

    public void setTipPhotoUrl(String tipPhotoUrl) {
        this.tipPhotoUrl = tipPhotoUrl;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public CertTypeModel() {
    }

    /**
     * The arguments are the tip photo URL first, then the receipt URL, even though the body
     * assigns the fields in the opposite order.
     */
    public CertTypeModel(String tipPhotoUrl, String receiptUrl) {
        this.receiptUrl = receiptUrl;
        this.tipPhotoUrl = tipPhotoUrl;
    }

    /**
     * The parcel must be positioned at this object's data, with the tip photo URL string next.
     */
    public CertTypeModel(Parcel in) {
        // The read order must match writeToParcel; reversing it would swap the two URLs without
        // any error.
        this.setTipPhotoUrl(in.readString());
        this.setReceiptUrl(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getTipPhotoUrl());
        dest.writeString(this.getReceiptUrl());
    }


    /**
     * CREATOR rebuilds instances through the Parcel constructor and sizes arrays for Parcel's
     * typed-array reads.
     */
    public static final Parcelable.Creator<CertTypeModel> CREATOR = new Parcelable.Creator<CertTypeModel>() {

        @Override
        public CertTypeModel[] newArray(int size) {
            return new CertTypeModel[size];
        }

        @Override
        public CertTypeModel createFromParcel(Parcel source) {
            return new CertTypeModel(source);
        }
    };
}
