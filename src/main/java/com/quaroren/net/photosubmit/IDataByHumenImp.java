/*
 * Holds photo and receipt URLs together with related ids, an album id and a gather time, mapped by
 * Gson through @SerializedName and exposed through the PhotoUrls getters. It can be made empty for
 * Gson or with only prePhotoId set, and all other values arrive through setters or JSON.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.PhotoUrls;

import java.util.Date;

@Keep
class IDataByHumenImp implements PhotoUrls {
    @SerializedName("prePhotoId")
    @Keep
    private long prePhotoId;
    /**
     * URLs are kept as plain strings with no parsing or validation.
     */
    @SerializedName("tidPhotoUrl")
    @Keep
    private String tidPhotoUrl;
    @SerializedName("maskTidPhotoId")
    @Keep
    private long maskTidPhotoId;
    @SerializedName("maskReceiptId")
    @Keep
    private long maskReceiptId;
    @SerializedName("receiptPhotoUrl")
    @Keep
    private String receiptPhotoUrl;
    /**
     * Typed as Date, unlike the long used for the same key in ICertPhotoInfoImp.
     */
    @SerializedName("gatherTime")
    @Keep
    private Date gatherTime;
    @SerializedName("albumId")
    @Keep
    private long albumId;

    /**
     * Gives Gson a no-argument constructor to call, since the compiler adds no default one once
     * another constructor exists.
     */
    public IDataByHumenImp() {
    }

    /**
     * Sets prePhotoId only; the URLs stay null and the other ids stay 0 until filled.
     */
    public IDataByHumenImp(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    @Override
    public Date getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(Date gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Override
    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    @Override
    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    @Override
    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    @Override
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public String getTidPhotoUrl() {
        return tidPhotoUrl;
    }

    public void setTidPhotoUrl(String tidPhotoUrl) {
        this.tidPhotoUrl = tidPhotoUrl;
    }

    @Override
    public String getReceiptPhotoUrl() {
        return receiptPhotoUrl;
    }

    public void setReceiptPhotoUrl(String receiptPhotoUrl) {
        this.receiptPhotoUrl = receiptPhotoUrl;
    }
}
