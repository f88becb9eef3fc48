/*
 * Mutable photo record that Gson fills from or writes to JSON, with each field bound to the key in
 * its @SerializedName and kept by @Keep so shrinking does not strip or rename it. It nests an
 * ICertificateImp for the certificate and an IProcessResultImp for the processing result, and
 * fixes those two as the generic types of PhotoRecord. Identifiers such as certPhotoId, receiptId
 * and the mask ids are plain longs that stay 0 when the JSON omits them, while gatherTime and
 * validTime are Date values.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.PhotoRecord;
import com.quaroren.access.sdk.model.photo.ProcessResult2;

import java.util.Date;
import java.util.List;

/**
 * PhotoRecord 的实现类
 */
@Keep
class ICertPhotoImp implements PhotoRecord<ICertificateImp, IProcessResultImp> {
    @SerializedName("certPhotoId")
    @Keep
    private long certPhotoId;
    @SerializedName("receiptId")
    @Keep
    private long receiptId;
    @SerializedName("certificate")
    @Keep
    private ICertificateImp certificate;
    @SerializedName("pictureNo")
    @Keep
    private String pictureNo;
    @SerializedName("tidPhotoId")
    @Keep
    private long tidPhotoId;
    /**
     * Held as a Date, while ICertPhotoInfoImp binds the same "gatherTime" key to a long, so the
     * two types expect different JSON forms for it.
     */
    @SerializedName("gatherTime")
    @Keep
    private Date gatherTime;
    @SerializedName("isReceipt")
    @Keep
    private boolean isReceipt;
    /**
     * Like gatherTime, a Date here but a long in ICertPhotoInfoImp.
     */
    @SerializedName("validTime")
    @Keep
    private Date validTime;
    @SerializedName("processResult")
    @Keep
    private IProcessResultImp processResult;
    @SerializedName("desc")
    @Keep
    private String desc;
    /**
     * getPicsUrl and setPicsUrl pass this array by reference, so changing the array a caller holds
     * changes this record too.
     */
    @SerializedName("picsUrl")
    @Keep
    private String[] picsUrl;
    /**
     * Like picsUrl, the list is stored and returned as the same instance, not a copy.
     */
    @SerializedName("districts")
    @Keep
    private List<String> districts;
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
    @SerializedName("title")
    @Keep
    private String title;
    @SerializedName("password")
    @Keep
    private String password;

    /**
     * Accepts the interface type but casts it, so any CertificateInfo that is not an
     * ICertificateImp throws ClassCastException; null passes through and clears the field.
     */
    public void setCertificate(CertificateInfo certificate) {
        setCertificate((ICertificateImp) certificate);
    }

    /**
     * Same cast rule as setCertificate: only an IProcessResultImp or null is accepted, and
     * anything else throws ClassCastException.
     */
    public void setProcessResult(ProcessResult2 processResult) {
        setProcessResult((IProcessResultImp) processResult);
    }

    /**
     * Sets only pictureNo; every other field keeps its Java default (null, 0 or false) until a
     * setter or Gson fills it.
     */
    public ICertPhotoImp(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * No-argument constructor that Gson can call to create the object before writing fields from
     * JSON.
     */
    public ICertPhotoImp() {
    }

    @Override
    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ICertificateImp getCertificate() {
        return certificate;
    }

    public void setCertificate(ICertificateImp certificate) {
        this.certificate = certificate;
    }

    @Override
    public Date getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(Date gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Override
    public boolean getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Override
    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public IProcessResultImp getProcessResult() {
        return processResult;
    }

    public void setProcessResult(IProcessResultImp processResult) {
        this.processResult = processResult;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String[] getPicsUrl() {
        return picsUrl;
    }

    public void setPicsUrl(String[] picsUrl) {
        this.picsUrl = picsUrl;
    }

    @Override
    public List<String> getDistricts() {
        return districts;
    }

    public void setDistricts(List<String> districts) {
        this.districts = districts;
    }

    @Override
    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    @Override
    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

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
}
