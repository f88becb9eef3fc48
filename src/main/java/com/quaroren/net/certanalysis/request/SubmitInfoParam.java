/*
 * Pairs a device imei and a unique photo id with an int submit result. The fields are set either
 * through the three-argument constructor or through setters after the no-argument one.
 */
package com.quaroren.net.certanalysis.request;

import android.support.annotation.Keep;

/**
 * 提交信息参数类
 */
@Keep
public class SubmitInfoParam {

    /**
     * 设备 imei
     */
    private String imei;
    /**
     * 照片唯一编号
     */
    private String uniquePhotoId;
    /**
     * 提交结果
     */
    private int submitResult;

    public SubmitInfoParam(String imei, String uniquePhotoId, int submitResult) {
        this.imei = imei;
        this.uniquePhotoId = uniquePhotoId;
        this.submitResult = submitResult;
    }

    /**
     * Leaves imei and uniquePhotoId null and submitResult 0 until the setters run.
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
