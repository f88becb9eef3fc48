/*
 * Holds photo, receipt and album ids plus a gather time, which Gson reads from JSON under the keys
 * in @SerializedName and which the PhotoIds getters expose. It has only the implicit no-argument
 * constructor, so Gson creates it empty and writes each present key into its field. Ids missing
 * from the JSON stay 0, and gatherTime stays null.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.PhotoIds;

import java.util.Date;

@Keep
class IDataByDecorateCredImp implements PhotoIds {
    /**
     * The ids are plain longs with no checks, so a 0 cannot be told apart from a missing value.
     */
    @SerializedName("certPhotoId")
    @Keep
    private long certPhotoId;
    @SerializedName("maskTidPhotoId")
    @Keep
    private long maskTidPhotoId;
    @SerializedName("tidPhotoId")
    @Keep
    private long tidPhotoId;
    @SerializedName("prePhotoId")
    @Keep
    private long prePhotoId;
    @SerializedName("receiptId")
    @Keep
    private long receiptId;
    @SerializedName("maskReceiptId")
    @Keep
    private long maskReceiptId;
    /**
     * A Date, so Gson parses it with its date handling rather than keeping it as a number.
     */
    @SerializedName("gatherTime")
    @Keep
    private Date gatherTime;
    @SerializedName("albumId")
    @Keep
    private long albumId;

    /**
     * Returns the stored Date itself, which the caller can mutate.
     */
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
    public long getCertPhotoId() {
        return certPhotoId;
    }

    public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    @Override
    public long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public long getTidPhotoId() {
        return tidPhotoId;
    }

    public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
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

}
