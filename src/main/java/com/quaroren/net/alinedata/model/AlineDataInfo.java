/*
 * Bean pairing a device (brand, build incremental, model) with one picture size, one preview size
 * and the average face width recorded for that combination. Every field has a getter and a setter,
 * and none of them checks its value.
 */
package com.quaroren.net.alinedata.model;

/**
 * A device's camera sizes with the average face width measured on it.
 */
public class AlineDataInfo {

    private String brand;
    private String buildIncremental;
    /**
     * Model is held here, though GetProbablyEffectiveFaceWidthParam sends only brand and build
     * incremental.
     */
    private String model;
    /**
     * Sizes are plain ints with no unit stated; unset ones stay 0, so a 0 read back cannot be told
     * apart from a real 0.
     */
    private int pictureWidth;
    private int pictureHeight;
    private int previewWidth;
    private int previewHeight;
    /**
     * Same 0 default; the class keeps this value with the sizes above but computes nothing from
     * them.
     */
    private int averageFaceWidth;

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

    public int getAverageFaceWidth() {
        return averageFaceWidth;
    }

    public void setAverageFaceWidth(int averageFaceWidth) {
        this.averageFaceWidth = averageFaceWidth;
    }
}
