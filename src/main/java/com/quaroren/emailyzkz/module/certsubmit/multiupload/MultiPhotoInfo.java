/*
 * Parcelable per-photo record from a multi-upload: the picture number, whether a receipt exists,
 * the photo id and the receipt URL. It travels as an element of MultiCredUploadResult's typed list
 * through CREATOR, and the Parcel constructor must read fields in the order writeToParcel writes
 * them.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiPhotoInfo implements Parcelable {
    private String picNo;
    private boolean hasReceipt;
    private long photoID;
    private String receiptUrl;

    public MultiPhotoInfo() {
    }

    public MultiPhotoInfo(String picNo, boolean hasReceipt, long photoID, String receiptUrl) {
        this.picNo = picNo;
        this.hasReceipt = hasReceipt;
        this.photoID = photoID;
        this.receiptUrl = receiptUrl;
    }

    public String getPicNo() {
        return picNo;
    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    public long getPhotoID() {
        return photoID;
    }

    public void setPhotoID(long photoID) {
        this.photoID = photoID;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picNo);
        // The boolean is stored as one byte, 1 or 0, because Parcel is read back here with
        // readByte.
        dest.writeByte(this.hasReceipt ? (byte) 1 : (byte) 0);
        dest.writeLong(this.photoID);
        dest.writeString(this.receiptUrl);
    }

    /**
     * Read order mirrors writeToParcel: string, byte, long, string; any change to one side must be
     * made on the other.
     */
    protected MultiPhotoInfo(Parcel in) {
        this.picNo = in.readString();
        this.hasReceipt = in.readByte() != 0;
        this.photoID = in.readLong();
        this.receiptUrl = in.readString();
    }

    /**
     * Also used by createTypedArrayList when MultiCredUploadResult rebuilds its photo list.
     */
    public static final Creator<MultiPhotoInfo> CREATOR = new Creator<MultiPhotoInfo>() {
        @Override
        public MultiPhotoInfo createFromParcel(Parcel source) {
            return new MultiPhotoInfo(source);
        }

        @Override
        public MultiPhotoInfo[] newArray(int size) {
            return new MultiPhotoInfo[size];
        }
    };
}
