/*
 * Gson-mapped holder of four photo values, with a getter and a setter for each and no logic.
 */
package com.quaroren.net.myphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class IMyPhotoImp {
    @SerializedName("gatherTime") @Keep
    long gatherTime;
    @SerializedName("isExpired") @Keep
    boolean isExpired;

    /**
     * Its JSON key is originalPhotoId, while ICertPhotoInfoImp maps originPhotoId, so the two
     * classes read different keys.
     */
    @SerializedName("originalPhotoId") @Keep
    long originalPhotoId;

    @SerializedName("photoFileName") @Keep
    String photoFileName;


    public IMyPhotoImp() {
    }

    public long getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public long getOriginalPhotoId() {
        return originalPhotoId;
    }

    public void setOriginalPhotoId(long originalPhotoId) {
        this.originalPhotoId = originalPhotoId;
    }

    /**
     * This getter keeps the get prefix for a boolean, so its name differs from
     * ICertPhotoInfoImp.isExpired().
     */
    public boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }
}
