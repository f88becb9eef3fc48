/*
 * Describes one stored photo: a gather time, a photo id, its URL and file name, and whether it has
 * expired. It carries these between Android components as a Parcelable. Values are set through
 * setters after the no-argument constructor, or restored from a Parcel through CREATOR. The Parcel
 * constructor reads two longs, two strings and then the flag, in the order writeToParcel writes
 * them, so both sides must change together.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片的实体
 */
public class MyPhotoResult implements Parcelable {

    private long gatherTime;// 时间
    private long originalPhotoId;// 照片ID
    private String originalUrl;// 照片的URL地址
    private String photoFileName;// 照片的名字
    private boolean isExpired; // 照片是否过期

    public MyPhotoResult(){

    }

    public long getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    public long getOriginalPhotoId() {
        return originalPhotoId;
    }

    public void setOriginalPhotoId(long originalPhotoId) {
        this.originalPhotoId = originalPhotoId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean expired) {
        isExpired = expired;
    }

    public MyPhotoResult(Parcel in) {
        gatherTime = in.readLong();
        originalPhotoId = in.readLong();
        originalUrl = in.readString();
        photoFileName = in.readString();
        // The flag travels as an int through ParcelHelper; only 1, which writeBoolean writes for
        // true, reads back as true.
        isExpired = ParcelHelper.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gatherTime);
        dest.writeLong(originalPhotoId);
        dest.writeString(originalUrl);
        dest.writeString(photoFileName);
        ParcelHelper.writeBoolean(isExpired, dest);
    }

    public static final Creator<MyPhotoResult> CREATOR = new Creator<MyPhotoResult>() {
        @Override
        public MyPhotoResult createFromParcel(Parcel in) {
            return new MyPhotoResult(in);
        }

        @Override
        public MyPhotoResult[] newArray(int size) {
            return new MyPhotoResult[size];
        }
    };
}
