/*
 * Gson-mapped record of one device's brand, build, model, picture and preview sizes and average
 * face width. Each field has @SerializedName, so its JSON key stays fixed even if code shrinking
 * renames the field. Each field also has @Keep, so the shrinker does not drop it. The class has
 * only getters and no constructor or setters, so its values are set only by reflection, as Gson
 * does when parsing.
 */
package com.quaroren.alinedata.sdk.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class AlineFaceWidthEffectiveInfo {

    @SerializedName("brand")
    @Keep
    private String brand;       // 厂家

    @SerializedName("buildIncremental")
    @Keep
    private String buildIncremental;    // 系统编译版本

    @SerializedName("model")
    @Keep
    private String model;       //型号

    /**
     * Picture size is held apart from preview size because a camera can capture and preview at
     * different resolutions.
     */
    @SerializedName("pictureWidth")
    @Keep
    private int pictureWidth;        // 图片宽度

    @SerializedName("pictureHeight")
    @Keep
    private int pictureHeight;       //图片高度

    @SerializedName("previewWidth")
    @Keep
    private int previewWidth;        // 预览宽度

    @SerializedName("previewHeight")
    @Keep
    private int previewHeight;       //预览高度

    @SerializedName("averageFaceWidth")
    @Keep
    private int averageFaceWidth;       //平均脸部宽度

    public String getBrand() {
        return brand;
    }

    public String getBuildIncremental() {
        return buildIncremental;
    }

    public String getModel() {
        return model;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getAverageFaceWidth() {
        return averageFaceWidth;
    }
}
