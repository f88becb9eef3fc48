/*
 * Holds one shopping-cart entry and lets Android pass it as a Parcelable. UserCartItemConverter
 * fills it through the long constructor. thumb is not a constructor argument, so it is set only
 * through setThumb or by reading a parcel. writeToParcel and the protected Parcel constructor must
 * list fields in the same order, and the certificate is nested through its own CREATOR.
 */
package com.quaroren.net.shoppingcart.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class UserCartItem implements Parcelable {
    private int bgColor;
    private float listPrice;
    private Certificate certificate;
    private String photoNumber;
    private Date createTime;
    private boolean isEnabled;
    private boolean isPaid;
    private long prePhotoId;
    private long cutPhotoId;
    /**
     * Not filled from the server reply mapping. It is written to and read from the parcel between
     * cutPhotoId and appId, so that position must be kept.
     */
    private String thumb;
    private String appId;
    private long userId;
    private long originalPhotoId;
    private String photoFileName;
    private long gatherTime;

    /**
     * Arguments are stored as given, so the Date and Certificate objects are the caller's own
     * instances.
     */
    public UserCartItem(int bgColor, float listPrice, Certificate certificate, String photoNumber, Date createTime, boolean isEnabled, boolean isPaid, long prePhotoId, long cutPhotoId, String appId, long userId, long originalPhotoId, String photoFileName, long gatherTime) {
        this.bgColor = bgColor;
        this.listPrice = listPrice;
        this.certificate = certificate;
        this.photoNumber = photoNumber;
        this.createTime = createTime;
        this.isEnabled = isEnabled;
        this.isPaid = isPaid;
        this.prePhotoId = prePhotoId;
        this.cutPhotoId = cutPhotoId;
        this.appId = appId;
        this.userId = userId;
        this.originalPhotoId = originalPhotoId;
        this.photoFileName = photoFileName;
        this.gatherTime = gatherTime;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public float getListPrice() {
        return listPrice;
    }

    public void setListPrice(float listPrice) {
        this.listPrice = listPrice;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    public long getCutPhotoId() {
        return cutPhotoId;
    }

    public void setCutPhotoId(long cutPhotoId) {
        this.cutPhotoId = cutPhotoId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getOriginalPhotoId() {
        return originalPhotoId;
    }

    public void setOriginalPhotoId(long originalPhotoId) {
        this.originalPhotoId = originalPhotoId;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public long getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bgColor);
        dest.writeFloat(this.listPrice);
        // writeParcelable also records the class name, so a null certificate is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.certificate, flags);
        dest.writeString(this.photoNumber);
        // A null date is written as -1. For example, a date at 1000 ms writes 1000 and reads back
        // as the same instant, while null writes -1 and reads back null. A date exactly one
        // millisecond before the epoch also writes -1, so it too reads back as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeLong(this.prePhotoId);
        dest.writeLong(this.cutPhotoId);
        dest.writeString(this.thumb);
        dest.writeString(this.appId);
        dest.writeLong(this.userId);
        dest.writeLong(this.originalPhotoId);
        dest.writeString(this.photoFileName);
        dest.writeLong(this.gatherTime);
    }

    protected UserCartItem(Parcel in) {
        this.bgColor = in.readInt();
        this.listPrice = in.readFloat();
        // The Certificate class loader lets Android find the nested class from the name that
        // writeParcelable stored.
        this.certificate = in.readParcelable(Certificate.class.getClassLoader());
        this.photoNumber = in.readString();
        long tmpCreateTime = in.readLong();
        // Turns the -1 marker back into null; any other value becomes a Date with that many
        // milliseconds.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isEnabled = in.readByte() != 0;
        this.isPaid = in.readByte() != 0;
        this.prePhotoId = in.readLong();
        this.cutPhotoId = in.readLong();
        // thumb is read between cutPhotoId and appId, the same place it was written; moving it on
        // only one side would misalign every later field.
        this.thumb = in.readString();
        this.appId = in.readString();
        this.userId = in.readLong();
        this.originalPhotoId = in.readLong();
        this.photoFileName = in.readString();
        this.gatherTime = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild an item from a parcel written by writeToParcel;
     * newArray only allocates empty slots for arrays.
     */
    public static final Parcelable.Creator<UserCartItem> CREATOR = new Parcelable.Creator<UserCartItem>() {
        @Override
        public UserCartItem createFromParcel(Parcel source) {
            return new UserCartItem(source);
        }

        @Override
        public UserCartItem[] newArray(int size) {
            return new UserCartItem[size];
        }
    };
}
