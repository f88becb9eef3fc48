/*
 * Mutable photo detail that Gson maps to and from JSON, binding each field to the key in its
 * @SerializedName and keeping it under @Keep. Compared with ICertPhotoImp it adds album, user,
 * app, location, state and amount fields, and keeps gatherTime and validTime as longs instead of
 * Date. It also carries an IDataUnqualifiedReasonImp next to its ICertificateImp. Those two
 * classes are fixed as the generic types of PhotoDetail, and the interface-typed setters cast
 * their argument down to them. Numeric and boolean fields left out of the JSON stay 0 or false.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.PhotoDetail;
import com.quaroren.access.sdk.model.photo.ErrorResult;

/**
 * PhotoDetail 的实现类
 */
@Keep
class ICertPhotoInfoImp implements PhotoDetail<ICertificateImp, IDataUnqualifiedReasonImp> {
    @SerializedName("certPhotoId")
    @Keep
    private long certPhotoId;
    /**
     * Raw integer state copied from JSON; this class attaches no meaning to its values and does no
     * range check.
     */
    @SerializedName("state")
    @Keep
    private int state;
    @SerializedName("cutPhotoId")
    @Keep
    private long cutPhotoId;
    /**
     * Held as a float, so an amount such as 0.1 is stored only approximately, and sums of many
     * amounts can drift.
     */
    @SerializedName("handleAmount")
    @Keep
    private float handleAmount;
    @SerializedName("albumId")
    @Keep
    private long albumId;
    @SerializedName("certAlbumId")
    @Keep
    private long certAlbumId;
    @SerializedName("receiptId")
    @Keep
    private long receiptId;
    @SerializedName("receiptUrl")
    @Keep
    private String receiptUrl;
    @SerializedName("certificate")
    @Keep
    private ICertificateImp certificate;
    @SerializedName("pictureNo")
    @Keep
    private String pictureNo;
    @SerializedName("photoFileName")
    @Keep
    private String photoFileName;
    @SerializedName("tidPhotoId")
    @Keep
    private long tidPhotoId;
    /**
     * Plain long rather than Date; Gson copies the JSON number as is, so the unit is whatever the
     * sender used.
     */
    @SerializedName("gatherTime")
    @Keep
    private long gatherTime;
    @SerializedName("isReceipt")
    @Keep
    private boolean isReceipt;
    /**
     * Same long form as gatherTime.
     */
    @SerializedName("validTime")
    @Keep
    private long validTime;
    @SerializedName("desc")
    @Keep
    private String desc;
    @SerializedName("originPhotoId")
    @Keep
    private long originPhotoId;
    @SerializedName("prePhotoId")
    @Keep
    private long prePhotoId;
    @SerializedName("maskTidPhotoId")
    @Keep
    private long maskTidPhotoId;
    @SerializedName("maskReceiptId")
    @Keep
    private long maskReceiptId;
    @SerializedName("provinceName")
    @Keep
    private String provinceName;
    @SerializedName("cityName")
    @Keep
    private String cityName;
    @SerializedName("password")
    @Keep
    private String password;
    @SerializedName("userId")
    @Keep
    private long userId;
    @SerializedName("appId")
    @Keep
    private String appId;
    @SerializedName("unqualifiedReason")
    @Keep
    private IDataUnqualifiedReasonImp unqualifiedReason;
    /**
     * isValid and isExpired are independent flags read straight from JSON; nothing here keeps them
     * consistent with validTime.
     */
    @SerializedName("isValid")
    @Keep
    private boolean isValid;
    @SerializedName("isExpired")
    @Keep
    private boolean isExpired;
    /**
     * Color stored as a plain int, with no conversion or format check.
     */
    @SerializedName("bgColor")
    @Keep
    private int bgColor;

    /**
     * Casts to ICertificateImp, so another CertificateInfo implementation throws
     * ClassCastException, while null clears the field.
     */
    public void setCertificate(CertificateInfo certificate) {
        setCertificate((ICertificateImp) certificate);
    }

    /**
     * Casts to IDataUnqualifiedReasonImp under the same rule: other ErrorResult types throw
     * ClassCastException, and null clears the reason.
     */
    public void setUnqualifiedReason(ErrorResult unqualifiedReason) {
        setUnqualifiedReason((IDataUnqualifiedReasonImp) unqualifiedReason);
    }

    /**
     * Fills only pictureNo; everything else keeps its Java default.
     */
    public ICertPhotoInfoImp(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * No-argument constructor Gson can call before setting fields from JSON.
     */
    public ICertPhotoInfoImp() {
    }

    @Override
    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * Returns the nested certificate by reference, not a copy.
     */
    @Override
    public ICertificateImp getCertificate() {
        return certificate;
    }

    public void setCertificate(ICertificateImp certificate) {
        this.certificate = certificate;
    }

    @Override
    public long getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    @Override
    public long getCertPhotoId() {
        return certPhotoId;
    }

    public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    @Override
    public long getTidPhotoId() {
        return tidPhotoId;
    }

    public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    @Override
    public long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public long getCertAlbumId() {
        return certAlbumId;
    }

    public void setCertAlbumId(long certAlbumId) {
        this.certAlbumId = certAlbumId;
    }

    @Override
    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    @Override
    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    @Override
    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    @Override
    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    @Override
    public long getCutPhotoId() {
        return cutPhotoId;
    }

    public void setCutPhotoId(long cutPhotoId) {
        this.cutPhotoId = cutPhotoId;
    }

    @Override
    public float getHandleAmount() {
        return handleAmount;
    }

    public void setHandleAmount(float handleAmount) {
        this.handleAmount = handleAmount;
    }

    @Override
    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    /**
     * Returns the stored instance itself, so changes made through it show up in this object.
     */
    @Override
    public IDataUnqualifiedReasonImp getUnqualifiedReason() {
        return unqualifiedReason;
    }

    public void setUnqualifiedReason(IDataUnqualifiedReasonImp unqualifiedReason) {
        this.unqualifiedReason = unqualifiedReason;
    }

    @Override
    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Interface getter without the usual "get" prefix. Gson reads the isExpired field directly, so
     * this method name does not affect the JSON key.
     */
    @Override
    public boolean isExpired() {
        return isExpired;
    }

    /**
     * Writes the isExpired field. The parameter name differs, but the serialized key stays
     * "isExpired".
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
