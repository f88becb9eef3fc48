/*
 * Carries one certificate photo record, with its nested certificate and rejection reason, between
 * Android components by flattening itself into a Parcel. writeToParcel writes the fields in a
 * fixed sequence, and the protected Parcel constructor reads them back in that same sequence. The
 * public CREATOR is the entry point the platform uses to rebuild instances. The nested Certificate
 * and DataUnqualifiedReason travel as Parcelables inside the same stream. Apart from parceling,
 * the class is a plain holder whose getters and setters read and write the fields directly with no
 * checks.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CertPhotoInfo implements Parcelable {
    /** 证件照流水号 */
    private String pictureNo;
    /** 证件证明 */
    private Certificate certificate;
    /** 拍摄时间 */
    private long gatherTime;
    /** 回执单打印密码 */
    private String password;
    /** 是否需要回执单 */
    private boolean isReceipt;
    /** 是否可用 */
    private boolean isValid;
    /** 业务描述 */
    private String desc;
    /** 有效时间 */
    private long validTime;
    /** 省份名称 */
    private String provinceName;
    /** 城市名称 */
    private String cityName;
    /** 原始照片ID */
    private long originPhotoId;
    /** 证件照ID */
    private long certPhotoId;
    /** 拼版照ID */
    private long tidPhotoId;
    /** 回执单ID */
    private long receiptId;
    private String appId;
    /** 用户ID */
    private long userId;
    /** 彩色相册ID */
    private long albumId;
    /** 黑白相册ID */
    private long certAlbumId;
    /** 回执单 url */
    private String receiptUrl;
    /** 证件照状态 */
    private int state;
    /** 是否过期 */
    private boolean isExpired;
    
    /** 蒙版拼版照ID */
    private long maskTidPhotoId;
    /** 蒙版回执单ID */
    private long maskReceiptId;
    /** 图像照ID */
    private long prePhotoId;
    /** 裁剪照ID */
    private long cutPhotoId;
    /** 照片含背景文件名 */
    private String photoFileName;
    
    /** 不合格原因 */
    private DataUnqualifiedReason unqualifiedReason;
    
    /** 修图差价 */
    private float handleAmount;
    /** 缩略图 */
    private String thumb;
    /** 背景色 */
    private int bgColor;

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public long getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads the same field as isReceipt(), and setIsReceipt and setReceipt both write it, so
     * either accessor pair gives the same value.
     */
    public boolean getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    public long getCertPhotoId() {
        return certPhotoId;
    }

    public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    public long getTidPhotoId() {
        return tidPhotoId;
    }

    public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    public long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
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

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getCertAlbumId() {
        return certAlbumId;
    }

    public void setCertAlbumId(long certAlbumId) {
        this.certAlbumId = certAlbumId;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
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

    public float getHandleAmount() {
        return handleAmount;
    }

    public void setHandleAmount(float handleAmount) {
        this.handleAmount = handleAmount;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    
    /**
     * Shares its field with getIsValid(), and setValid shares it with setIsValid, so the two
     * accessor pairs always agree.
     */
    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isReceipt() {
        return isReceipt;
    }

    public void setReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public DataUnqualifiedReason getUnqualifiedReason() {
        return unqualifiedReason;
    }

    public void setUnqualifiedReason(DataUnqualifiedReason unqualifiedReason) {
        this.unqualifiedReason = unqualifiedReason;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Unlike the receipt and valid flags, this flag has a single accessor pair.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }
    
    
    /**
     * Sets every field except thumb, which stays null until setThumb is called. The parameter
     * order is the parcel order with thumb left out, not the field declaration order.
     */
    public CertPhotoInfo(String pictureNo, Certificate certificate,
            long gatherTime, boolean isReceipt, long validTime, boolean isValid,
            String password, String desc, String provinceName,
            String cityName, String receiptUrl,String appId,long userId,
            long albumId,long certAlbumId,long originPhotoId,String photoFileName, long prePhotoId, 
            long certPhotoId, long tidPhotoId, long receiptId,long maskTidPhotoId,long maskReceiptId,
            long cutPhotoId,int state,float handleAmount,int bgColor,DataUnqualifiedReason unqualifiedReason,
            boolean isExpired) {
        this.pictureNo = pictureNo;
        this.certificate = certificate;
        this.gatherTime = gatherTime;
        this.isReceipt = isReceipt;
        this.validTime = validTime;
        this.isValid = isValid;
        this.password = password;
        this.desc = desc;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.receiptUrl = receiptUrl;
        this.appId = appId;
        this.userId = userId;
        this.albumId = albumId;
        this.certAlbumId = certAlbumId;
        this.originPhotoId = originPhotoId;
        this.photoFileName = photoFileName;
        this.prePhotoId = prePhotoId;
        this.certPhotoId = certPhotoId;
        this.tidPhotoId = tidPhotoId;
        this.receiptId = receiptId;
        this.maskTidPhotoId = maskTidPhotoId;
        this.maskReceiptId = maskReceiptId;
        this.cutPhotoId = cutPhotoId;
        this.state = state;
        this.handleAmount = handleAmount;
        this.bgColor = bgColor;
        this.unqualifiedReason = unqualifiedReason;
        this.isExpired = isExpired;
    }

    /**
     * Returns 0 because none of the values this class writes is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write sequence is a contract with the Parcel constructor below. Each value is read back
     * by position, not by name, so adding, removing or reordering a field here without the same
     * change there shifts every later read and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString on the other side returns it as null.
        dest.writeString(this.pictureNo);
        // writeParcelable records the class name before the contents and also handles a null
        // certificate, so the reader can restore either null or the right type.
        dest.writeParcelable(this.certificate, flags);
        dest.writeLong(this.gatherTime);
        // Each boolean flag goes as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isReceipt ? (byte) 1 : (byte) 0);
        dest.writeLong(this.validTime);
        dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.password);
        dest.writeString(this.desc);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.receiptUrl);
        dest.writeString(this.appId);
        dest.writeLong(this.userId);
        dest.writeLong(this.albumId);
        dest.writeLong(this.certAlbumId);
        dest.writeLong(this.originPhotoId);
        dest.writeString(this.photoFileName);
        dest.writeLong(this.prePhotoId);
        dest.writeLong(this.certPhotoId);
        dest.writeLong(this.tidPhotoId);
        dest.writeLong(this.receiptId);
        dest.writeLong(this.maskTidPhotoId);
        dest.writeLong(this.maskReceiptId);
        dest.writeLong(this.cutPhotoId);
        dest.writeInt(this.state);
        // Sent as a float, so the amount keeps only float precision across the round trip.
        dest.writeFloat(this.handleAmount);
        // Written even though the constructor does not take thumb, so a value set through setThumb
        // still survives parceling.
        dest.writeString(this.thumb);
        dest.writeInt(this.bgColor);
        // Comes after the primitive fields, so the reader reaches it only after bgColor; null is
        // handled the same way as for the certificate above.
        dest.writeParcelable(this.unqualifiedReason, flags);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
    }
    
    /**
     * The platform finds this field by the exact name CREATOR and calls createFromParcel to
     * rebuild an instance. newArray lets it allocate typed arrays, for example when a
     * CertPhotoInfo[] is unparceled.
     */
    public static final Creator<CertPhotoInfo> CREATOR = new Creator<CertPhotoInfo>() {
        public CertPhotoInfo createFromParcel(Parcel source) {
            return new CertPhotoInfo(source);
        }

        public CertPhotoInfo[] newArray(int size) {
            return new CertPhotoInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. For example, the first long read is
     * gatherTime only because pictureNo and certificate were consumed first.
     */
    protected CertPhotoInfo(Parcel in) {
        this.pictureNo = in.readString();
        // Passing the class loader of Certificate lets the class name recorded by writeParcelable
        // resolve to that type.
        this.certificate = in.readParcelable(Certificate.class.getClassLoader());
        this.gatherTime = in.readLong();
        this.isReceipt = in.readByte() != 0;
        this.validTime = in.readLong();
        this.isValid = in.readByte() != 0;
        this.password = in.readString();
        this.desc = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.receiptUrl = in.readString();
        this.appId = in.readString();
        this.userId = in.readLong();
        this.albumId = in.readLong();
        this.certAlbumId = in.readLong();
        this.originPhotoId = in.readLong();
        this.photoFileName = in.readString();
        this.prePhotoId = in.readLong();
        this.certPhotoId = in.readLong();
        this.tidPhotoId = in.readLong();
        this.receiptId = in.readLong();
        this.maskTidPhotoId = in.readLong();
        this.maskReceiptId = in.readLong();
        this.cutPhotoId = in.readLong();
        // state travels as a raw int; this class does no mapping to named states.
        this.state = in.readInt();
        this.handleAmount = in.readFloat();
        this.thumb = in.readString();
        this.bgColor = in.readInt();
        this.unqualifiedReason = in.readParcelable(DataUnqualifiedReason.class.getClassLoader());
        // The last value written is also the last one read, so any new field appended later must
        // go after it on both sides.
        this.isExpired = in.readByte() != 0;
    }

}
