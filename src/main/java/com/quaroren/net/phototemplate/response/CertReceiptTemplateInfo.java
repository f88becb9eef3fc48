/*
 * Describes a receipt template: one photo URL, one TemplatePositionInfo box and two type ids,
 * passed between components as a Parcelable. It has the same shape as the effect template without
 * that template's name, local URL and sort fields. It is also one of the three parts that
 * CombineTemplateInfo nests and flattens.
 */
package com.quaroren.net.phototemplate.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CertReceiptTemplateInfo  implements Parcelable{

    private String receiptPhotoUrl;
    private TemplatePositionInfo photoPositions;
    private long credTypeId;
    private String credTypeBaseId;

    public CertReceiptTemplateInfo() {
    }

    public CertReceiptTemplateInfo(String receiptPhotoUrl, TemplatePositionInfo photoPositions, long credTypeId, String credTypeBaseId) {
        this.receiptPhotoUrl = receiptPhotoUrl;
        this.photoPositions = photoPositions;
        this.credTypeId = credTypeId;
        this.credTypeBaseId = credTypeBaseId;
    }

    /**
     * Reads the URL, the box and the two ids, in the order writeToParcel writes them.
     */
    protected CertReceiptTemplateInfo(Parcel in) {
        receiptPhotoUrl = in.readString();
        // The TemplatePositionInfo class loader resolves the class name that writeParcelable
        // recorded ahead of the box's six ints; a box written as null comes back as null.
        photoPositions = in.readParcelable(TemplatePositionInfo.class.getClassLoader());
        credTypeId = in.readLong();
        credTypeBaseId = in.readString();
    }

    public String getReceiptPhotoUrl() {
        return receiptPhotoUrl;
    }

    public void setReceiptPhotoUrl(String receiptPhotoUrl) {
        this.receiptPhotoUrl = receiptPhotoUrl;
    }

    public TemplatePositionInfo getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(TemplatePositionInfo photoPositions) {
        this.photoPositions = photoPositions;
    }

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getCredTypeBaseId() {
        return credTypeBaseId;
    }

    public void setCredTypeBaseId(String credTypeBaseId) {
        this.credTypeBaseId = credTypeBaseId;
    }

    /**
     * Parcel calls createFromParcel to rebuild one instance from the stream, and newArray to size
     * a typed array when reading several of them.
     */
    public static final Creator<CertReceiptTemplateInfo> CREATOR = new Creator<CertReceiptTemplateInfo>() {
        @Override
        public CertReceiptTemplateInfo createFromParcel(Parcel in) {
            return new CertReceiptTemplateInfo(in);
        }

        @Override
        public CertReceiptTemplateInfo[] newArray(int size) {
            return new CertReceiptTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads, so the two must change together, or
        // each read would take the bytes of a different field.
        dest.writeString(receiptPhotoUrl);
        dest.writeParcelable(photoPositions, flags);
        dest.writeLong(credTypeId);
        dest.writeString(credTypeBaseId);
    }
}
