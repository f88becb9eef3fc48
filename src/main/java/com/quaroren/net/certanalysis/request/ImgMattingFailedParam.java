/*
 * Records a failed matting attempt for one user as a mutable holder of the user id, an error code
 * string and the ids of the original and cut photos. The constructor sets all four fields and each
 * setter replaces one.
 */
package com.quaroren.net.certanalysis.request;

import android.support.annotation.Keep;

/**
 * 抠图失败参数类
 */
@Keep
public class ImgMattingFailedParam {

    /**
     * 用户 id
     */
    private long userId;
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 原始照片 id
     */
    private long originalPhotoId;
    /**
     * 裁剪照片 id
     */
    private long cuttingPhotoId;

    /**
     * Both photo ids are long and adjacent, so passing them in the wrong order compiles without
     * error. errorCode may be null, since nothing checks it.
     */
    public ImgMattingFailedParam(long userId, String errorCode, long originalPhotoId, long cuttingPhotoId) {
        this.userId = userId;
        this.errorCode = errorCode;
        this.originalPhotoId = originalPhotoId;
        this.cuttingPhotoId = cuttingPhotoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getOriginalPhotoId() {
        return originalPhotoId;
    }

    public void setOriginalPhotoId(long originalPhotoId) {
        this.originalPhotoId = originalPhotoId;
    }

    public long getCuttingPhotoId() {
        return cuttingPhotoId;
    }

    public void setCuttingPhotoId(long cuttingPhotoId) {
        this.cuttingPhotoId = cuttingPhotoId;
    }
}
