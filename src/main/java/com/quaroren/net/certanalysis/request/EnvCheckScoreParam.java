/*
 * Gathers an environment-quality score into one mutable object: the identifiers that tie it to a
 * user, an app, a cloud album and a cropped photo, the overall score, the collection time, and the
 * list of per-item results. The only constructor fills every field at once, so there is no way to
 * create an empty instance. The setters then let a caller change any single field afterwards.
 * Nothing is validated, so the object holds exactly what it is given.
 */
package com.quaroren.net.certanalysis.request;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 环境检查总得分参数类
 */
@Keep
public class EnvCheckScoreParam {

    /**
     * 用户 id
     */
    private long userId;
    /**
     * 应用 id
     */
    private String cloudAppId;
    /**
     * 云端相册 id
     */
    private long cloudAlbumId;
    /**
     * 云端用户 id
     */
    private long cloudUserId;
    /**
     * 裁剪后的照片 id
     */
    private long cropPhotoId;
    /**
     * 总分
     */
    private int totalScore;
    /**
     * 采集时间
     */
    private long collectTime;
    /**
     * 环境质量检查项列表
     */
    private List<EnvCheckScoreItemInfo> itemList;

    /**
     * Takes all eight values in field order. The long identifiers sit next to each other, so
     * swapping arguments such as cloudAlbumId and cloudUserId still compiles.
     */
    public EnvCheckScoreParam(long userId, String cloudAppId, long cloudAlbumId, long cloudUserId,
                              long cropPhotoId, int totalScore, long collectTime, List<EnvCheckScoreItemInfo> itemList) {
        this.userId = userId;
        this.cloudAppId = cloudAppId;
        this.cloudAlbumId = cloudAlbumId;
        this.cloudUserId = cloudUserId;
        this.cropPhotoId = cropPhotoId;
        this.totalScore = totalScore;
        this.collectTime = collectTime;
        // The list is kept by reference, so later changes the caller makes to it show up here. A
        // null list is stored as is.
        this.itemList = itemList;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCloudAppId() {
        return cloudAppId;
    }

    public void setCloudAppId(String cloudAppId) {
        this.cloudAppId = cloudAppId;
    }

    public long getCloudAlbumId() {
        return cloudAlbumId;
    }

    public void setCloudAlbumId(long cloudAlbumId) {
        this.cloudAlbumId = cloudAlbumId;
    }

    public long getCloudUserId() {
        return cloudUserId;
    }

    public void setCloudUserId(long cloudUserId) {
        this.cloudUserId = cloudUserId;
    }

    public long getCropPhotoId() {
        return cropPhotoId;
    }

    public void setCropPhotoId(long cropPhotoId) {
        this.cropPhotoId = cropPhotoId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public List<EnvCheckScoreItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<EnvCheckScoreItemInfo> itemList) {
        this.itemList = itemList;
    }
}
