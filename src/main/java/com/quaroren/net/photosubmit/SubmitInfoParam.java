/*
 * Plain holder of an imei string, a unique photo id and an int submit result, each with a getter
 * and a setter. @Keep retains the class and its members when code shrinking runs.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

@Keep
class SubmitInfoParam {
    private String imei;
    private String uniquePhotoId;
    private int submitResult;

    public SubmitInfoParam(String imei, String uniquePhotoId, int submitResult) {
        this.imei = imei;
        this.uniquePhotoId = uniquePhotoId;
        this.submitResult = submitResult;
    }

    /**
     * Leaves both strings null and submitResult at 0.
     */
    public SubmitInfoParam() {

    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUniquePhotoId() {
        return uniquePhotoId;
    }

    public void setUniquePhotoId(String uniquePhotoId) {
        this.uniquePhotoId = uniquePhotoId;
    }

    public int getSubmitResult() {
        return submitResult;
    }

    public void setSubmitResult(int submitResult) {
        this.submitResult = submitResult;
    }
}
