/*
 * Carries a paste template, whose photo URL comes with a list of TemplatePositionInfo boxes rather
 * than a single box, plus two type ids. The list is flattened as a typed list. Each box is written
 * by TemplatePositionInfo's own writeToParcel and rebuilt through its CREATOR, without a class
 * name stored per element.
 */
package com.quaroren.net.phototemplate.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CertPasteTemplateInfo implements Parcelable{

    private String tibPhotoUrl;
    private List<TemplatePositionInfo> photoPositions;
    private long credTypeId;
    private String credTypeBaseId;

    public CertPasteTemplateInfo() {
    }

    public CertPasteTemplateInfo(String tibPhotoUrl, List<TemplatePositionInfo> photoPositions, long credTypeId, String credTypeBaseId) {
        this.tibPhotoUrl = tibPhotoUrl;
        // Keeps the caller's list object itself, so later changes to that list show through
        // getPhotoPositions.
        this.photoPositions = photoPositions;
        this.credTypeId = credTypeId;
        this.credTypeBaseId = credTypeBaseId;
    }

    public String getTibPhotoUrl() {
        return tibPhotoUrl;
    }

    public void setTibPhotoUrl(String tibPhotoUrl) {
        this.tibPhotoUrl = tibPhotoUrl;
    }

    public List<TemplatePositionInfo> getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(List<TemplatePositionInfo> photoPositions) {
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

    protected CertPasteTemplateInfo(Parcel in) {
        tibPhotoUrl = in.readString();
        // createTypedArrayList builds a new ArrayList, or returns null when writeTypedList was
        // given null. A deserialized instance therefore gets its own list, not the sender's.
        photoPositions = in.createTypedArrayList(TemplatePositionInfo.CREATOR);
        credTypeId = in.readLong();
        credTypeBaseId = in.readString();
    }

    public static final Creator<CertPasteTemplateInfo> CREATOR = new Creator<CertPasteTemplateInfo>() {
        @Override
        public CertPasteTemplateInfo createFromParcel(Parcel in) {
            return new CertPasteTemplateInfo(in);
        }

        @Override
        public CertPasteTemplateInfo[] newArray(int size) {
            return new CertPasteTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the same order as the Parcel constructor: URL, list, long id, then string
        // id.
        dest.writeString(tibPhotoUrl);
        dest.writeTypedList(photoPositions);
        dest.writeLong(credTypeId);
        dest.writeString(credTypeBaseId);
    }

}
