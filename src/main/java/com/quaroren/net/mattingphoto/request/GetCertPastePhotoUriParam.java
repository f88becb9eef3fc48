/*
 * Plain mutable holder for seven request values (four strings, an int and two longs), with one
 * getter and one setter per field and no logic or validation. @Keep stops code shrinking from
 * removing or renaming the class, so reflective access still finds it and its fields. Unset fields
 * keep Java defaults (null or 0).
 */
package com.quaroren.net.mattingphoto.request;

import android.support.annotation.Keep;

@Keep
public class GetCertPastePhotoUriParam {
    private String photoFileName;
    private String basicId;
    private int bgColor;
    private String appId;
    /**
     * userId and orignalId are longs while the other identifiers are strings. Every setter stores
     * whatever it receives, with no check for null or empty values.
     */
    private long userId;
    private long orignalId;
    private String pictureNum;

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getBasicId() {
        return basicId;
    }

    public void setBasicId(String basicId) {
        this.basicId = basicId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getOrignalId() {
        return orignalId;
    }

    public void setOrignalId(long orignalId) {
        this.orignalId = orignalId;
    }

    public String getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }
}
