/*
 * Bundles the three template kinds a response returns together (paste, effect and receipt) so they
 * travel as one Parcelable. Flattening is delegated to each part: writeParcelable stores a class
 * name and then calls that part's writeToParcel. The Parcel constructor reverses this with
 * readParcelable in the same order. The wrapper does not check any part for null, and null parts
 * survive the round trip as null.
 */
package com.quaroren.net.phototemplate.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CombineTemplateInfo implements Parcelable{

    private CertPasteTemplateInfo tidPhotoTemplateInfo;
    private CertEffectTemplateInfo certPhotoTemplateInfo;
    private CertReceiptTemplateInfo receiptPhotoTemplateInfo;

    public CombineTemplateInfo() {
    }

    public CombineTemplateInfo(CertPasteTemplateInfo tidPhotoTemplateInfo, CertEffectTemplateInfo certPhotoTemplateInfo, CertReceiptTemplateInfo receiptPhotoTemplateInfo) {
        this.tidPhotoTemplateInfo = tidPhotoTemplateInfo;
        this.certPhotoTemplateInfo = certPhotoTemplateInfo;
        this.receiptPhotoTemplateInfo = receiptPhotoTemplateInfo;
    }

    /**
     * The tid, cert and receipt templates are all carried through a parcel.
     */
    protected CombineTemplateInfo(Parcel in) {
        // Each read passes the class loader of the expected part so the stored class name can be
        // resolved; the sequence must stay identical to writeToParcel.
        tidPhotoTemplateInfo = in.readParcelable(CertPasteTemplateInfo.class.getClassLoader());
        certPhotoTemplateInfo = in.readParcelable(CertEffectTemplateInfo.class.getClassLoader());
        receiptPhotoTemplateInfo = in.readParcelable(CertReceiptTemplateInfo.class.getClassLoader());
    }

    public static final Creator<CombineTemplateInfo> CREATOR = new Creator<CombineTemplateInfo>() {
        @Override
        public CombineTemplateInfo createFromParcel(Parcel in) {
            return new CombineTemplateInfo(in);
        }

        @Override
        public CombineTemplateInfo[] newArray(int size) {
            return new CombineTemplateInfo[size];
        }
    };

    public CertPasteTemplateInfo getTidPhotoTemplateInfo() {
        return tidPhotoTemplateInfo;
    }

    public void setTidPhotoTemplateInfo(CertPasteTemplateInfo tidPhotoTemplateInfo) {
        this.tidPhotoTemplateInfo = tidPhotoTemplateInfo;
    }

    public CertEffectTemplateInfo getCertPhotoTemplateInfo() {
        return certPhotoTemplateInfo;
    }

    public void setCertPhotoTemplateInfo(CertEffectTemplateInfo certPhotoTemplateInfo) {
        this.certPhotoTemplateInfo = certPhotoTemplateInfo;
    }

    public CertReceiptTemplateInfo getReceiptPhotoTemplateInfo() {
        return receiptPhotoTemplateInfo;
    }

    public void setReceiptPhotoTemplateInfo(CertReceiptTemplateInfo receiptPhotoTemplateInfo) {
        this.receiptPhotoTemplateInfo = receiptPhotoTemplateInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 regardless of the parts; all three nested types also report 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags value is passed through unchanged, so each nested part is written with the
        // same flags as this wrapper.
        dest.writeParcelable(tidPhotoTemplateInfo, flags);
        dest.writeParcelable(certPhotoTemplateInfo, flags);
        dest.writeParcelable(receiptPhotoTemplateInfo, flags);
    }
}
