/*
 * Records a successful matting for one user: how long it took, the picture number, the photo type
 * and district strings, and the ids of the original, cut and matted photos. Two constructors allow
 * a full or a partial start. The full one sets all eight fields. The short one sets only the
 * identifying strings and the cut photo id, and the setters can fill in the rest afterwards.
 */
package com.quaroren.net.certanalysis.request;

import android.support.annotation.Keep;

/**
 * 抠图成功参数类
 */
@Keep
public class ImgMattingSucceedParam {

    /**
     * 用户 id
     */
    private long userId;
    /**
     * 耗时
     */
    private long mattingDuration;
    /**
     * 图片编号
     */
    private String picNo;
    /**
     * 照片类型
     */
    private String credTypeBaseId;
    /**
     * 地区编码
     */
    private String districtCode;
    /**
     * 原始照片 id
     */
    private long originPhotoId;
    /**
     * 裁剪照片 id
     */
    private long cuttingPhotoId;
    /**
     * 抠图照片 id
     */
    private long mattingPhotoId;

    /**
     * Sets every field. mattingDuration is a plain long whose unit this class does not fix.
     */
    public ImgMattingSucceedParam(long userId, long mattingDuration, String picNo, String credTypeBaseId, String districtCode, long originPhotoId, long cuttingPhotoId, long mattingPhotoId) {
        this.userId = userId;
        this.mattingDuration = mattingDuration;
        this.picNo = picNo;
        this.credTypeBaseId = credTypeBaseId;
        this.districtCode = districtCode;
        this.originPhotoId = originPhotoId;
        this.cuttingPhotoId = cuttingPhotoId;
        this.mattingPhotoId = mattingPhotoId;
    }

    /**
     * Leaves mattingDuration, originPhotoId and mattingPhotoId at Java's default 0. A getter
     * returning 0 can therefore mean the value was never set, as well as an explicit 0.
     */
    public ImgMattingSucceedParam(long userId, String picNo, String credTypeBaseId, String districtCode, long cuttingPhotoId) {
        this.userId = userId;
        this.picNo = picNo;
        this.credTypeBaseId = credTypeBaseId;
        this.districtCode = districtCode;
        this.cuttingPhotoId = cuttingPhotoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getMattingDuration() {
        return mattingDuration;
    }

    public void setMattingDuration(long mattingDuration) {
        this.mattingDuration = mattingDuration;
    }

    public String getPicNo() {
        return picNo;
    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
    }

    public String getCredTypeBaseId() {
        return credTypeBaseId;
    }

    public void setCredTypeBaseId(String credTypeBaseId) {
        this.credTypeBaseId = credTypeBaseId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    public long getCuttingPhotoId() {
        return cuttingPhotoId;
    }

    public void setCuttingPhotoId(long cuttingPhotoId) {
        this.cuttingPhotoId = cuttingPhotoId;
    }

    /**
     * Returns 0 when the short constructor was used and setMattingPhotoId has not been called
     * since.
     */
    public long getMattingPhotoId() {
        return mattingPhotoId;
    }

    public void setMattingPhotoId(long mattingPhotoId) {
        this.mattingPhotoId = mattingPhotoId;
    }
}
