/*
 * Holds one certificate-effect template as a response carries it: a photo URL, one
 * TemplatePositionInfo box and two type ids, plus a name, a local photo URL and a sort value that
 * only setters or a parcel fill in. Instances cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same seven fields in the same order.
 */
package com.quaroren.net.phototemplate.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CertEffectTemplateInfo  implements Parcelable{

    private String certPhotoUrl;
    private TemplatePositionInfo photoPositions;
    private long credTypeId;
    private String credTypeBaseId;
    private String localCertPhotoUrl;
    private String name;
    private int sort;

    public CertEffectTemplateInfo() {
    }

    /**
     * Leaves name and localCertPhotoUrl at null and sort at 0 until the matching setters run.
     */
    public CertEffectTemplateInfo(String certPhotoUrl, TemplatePositionInfo photoPositions, long credTypeId, String credTypeBaseId) {
        this.certPhotoUrl = certPhotoUrl;
        this.photoPositions = photoPositions;
        this.credTypeId = credTypeId;
        this.credTypeBaseId = credTypeBaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertPhotoUrl() {
        return certPhotoUrl;
    }

    public void setCertPhotoUrl(String certPhotoUrl) {
        this.certPhotoUrl = certPhotoUrl;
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

    public String getLocalCertPhotoUrl() {
        return localCertPhotoUrl;
    }

    public void setLocalCertPhotoUrl(String localCertPhotoUrl) {
        this.localCertPhotoUrl = localCertPhotoUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Reads name first, although it is declared last among the fields, because writeToParcel
     * writes it first. Adding or reordering a field here without the same change there makes every
     * later read pick up the wrong value.
     */
    protected CertEffectTemplateInfo(Parcel in) {
        name = in.readString();
        certPhotoUrl = in.readString();
        // The class loader lets the parcel resolve the class name that writeParcelable stored
        // before the box; a null box written there reads back as null.
        photoPositions = in.readParcelable(TemplatePositionInfo.class.getClassLoader());
        credTypeId = in.readLong();
        credTypeBaseId = in.readString();
        localCertPhotoUrl = in.readString();
        sort = in.readInt();
    }

    public static final Creator<CertEffectTemplateInfo> CREATOR = new Creator<CertEffectTemplateInfo>() {
        @Override
        public CertEffectTemplateInfo createFromParcel(Parcel in) {
            return new CertEffectTemplateInfo(in);
        }

        @Override
        public CertEffectTemplateInfo[] newArray(int size) {
            return new CertEffectTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors, and the nested box reports
        // none either.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(certPhotoUrl);
        dest.writeParcelable(photoPositions, flags);
        dest.writeLong(credTypeId);
        dest.writeString(credTypeBaseId);
        dest.writeString(localCertPhotoUrl);
        dest.writeInt(sort);
    }

}
