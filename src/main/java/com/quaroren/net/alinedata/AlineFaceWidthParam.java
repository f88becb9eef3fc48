/*
 * Data holder for one face-width record: device identity, measured face width, picture and preview
 * sizes, build details, an enable flag, cloud identifiers and an originating photo id. Several
 * constructors fill different subsets and leave the rest at Java defaults (null, 0, false), and
 * each field has a getter and a setter. AlineFaceWidthAddRequest builds it with the nine-argument
 * constructor; @Keep preserves the members for reflective mapping.
 */
package com.quaroren.net.alinedata;

import android.support.annotation.Keep;

@Keep
class AlineFaceWidthParam {
    private String imei;
    private int faceWidth;
    private int pictureWidth;
    private int pictureHeight;
    private int previewWidth;
    private int previewHeight;
    private String brand;
    private String buildIncremental;
    private String model;
    /**
     * No constructor takes this flag, so it starts false and changes only through setIsEnable.
     */
    private boolean isEnable;
    /**
     * This and cloudUserId are set only by the twelve-argument constructor or their setters;
     * otherwise they stay null.
     */
    private String cloudAppId;
    private String cloudUserId;
    /**
     * Stays 0 unless the twelve-argument constructor or setOriginPhotoId supplies a value.
     */
    private long originPhotoId;


    /**
     * Leaves every field at its default, so a mapper can fill the object field by field.
     */
    public AlineFaceWidthParam() {

    }

    /**
     * Fills the device, size and build fields; the enable flag, the cloud ids and originPhotoId
     * are left at their defaults.
     */
    public AlineFaceWidthParam(String imei, int faceWidth, int pictureWidth, int pictureHeight, int previewWidth, int previewHeight, String brand, String buildIncremental, String model) {
        this.imei = imei;
        this.faceWidth = faceWidth;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }

    /**
     * The only constructor that sets cloudAppId, cloudUserId and originPhotoId as well as the nine
     * base fields.
     */
    public AlineFaceWidthParam(String imei, int faceWidth, int pictureWidth, int pictureHeight, int previewWidth, int previewHeight, String brand, String buildIncremental, String model, String cloudAppId, String cloudUserId, long originPhotoId) {
        this.imei = imei;
        this.faceWidth = faceWidth;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
        this.cloudAppId = cloudAppId;
        this.cloudUserId = cloudUserId;
        this.originPhotoId = originPhotoId;
    }

    /**
     * Preview size and build details only; imei stays null, and faceWidth and the picture size
     * stay 0.
     */
    public AlineFaceWidthParam(int previewWidth, int previewHeight, String brand, String buildIncremental, String model) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }
    /**
     * Build details only; every numeric field stays 0.
     */
    public AlineFaceWidthParam(String brand, String buildIncremental, String model) {
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }

    /**
     * Argument order differs from the nine-argument form: brand, buildIncremental and model come
     * first, then picture width and height, then preview width and height. imei and faceWidth are
     * not set.
     */
    public AlineFaceWidthParam(String brand, String buildIncremental, String model,int pictureWidth, int pictureHeight,int previewWidth, int previewHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuildIncremental() {
        return buildIncremental;
    }

    public void setBuildIncremental(String buildIncremental) {
        this.buildIncremental = buildIncremental;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
    public String getCloudAppId() {
        return cloudAppId;
    }

    public void setCloudAppId(String cloudAppId) {
        this.cloudAppId = cloudAppId;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public void setCloudUserId(String cloudUserId) {
        this.cloudUserId = cloudUserId;
    }

    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }


}
