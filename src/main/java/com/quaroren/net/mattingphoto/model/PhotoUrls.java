/*
 * A mutable holder for one photo's original, matting, effect and thumbnail URLs plus a file name
 * and a picture number. Every field has a setter, and all of them except originalUrl also have a
 * getter.
 */
package com.quaroren.net.mattingphoto.model;

public class PhotoUrls {

    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private String originalUrl;
    private String mattingUrl;
    private String effectUrl;

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getMattingUrl() {
        return mattingUrl;
    }

    public void setMattingUrl(String mattingUrl) {
        this.mattingUrl = mattingUrl;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    private String photoFileName;
    private String pictureNo;
    private String thumbUrl;

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
