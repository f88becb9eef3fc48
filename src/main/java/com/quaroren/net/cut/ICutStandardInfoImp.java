/*
 * Gson-mapped record of one crop standard, exposed through CertTemplate. It holds an id, a
 * certificate name, output width, height and dpi, and a cut type. It also holds Min/Max pairs for
 * head width, head top margin, eye distance, eye top margin and jaw top margin, plus a single ear
 * left/right margin. Every field has a plain getter and setter with no checks or conversion. @Keep
 * and @SerializedName keep each JSON key equal to its field name after shrinking.
 */
package com.quaroren.net.cut;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.photo.cut.CertTemplate;

/**
 * 裁剪标准数据Imp
 */
@Keep
class ICutStandardInfoImp implements CertTemplate {
    /**
     * Read as a long, while every other numeric field is an int.
     */
    @Keep
    @SerializedName("id")
    private long id;

    @Keep
    @SerializedName("certName")
    private String certName;

    /**
     * No unit or range is checked. A key missing from the JSON leaves the int at its default of 0.
     */
    @Keep
    @SerializedName("width")
    private int width;

    @Keep
    @SerializedName("height")
    private int height;

    /**
     * Each Min/Max pair comes from two independent keys, such as headMinWidth and headMaxWidth.
     * The setters store values as given, so a min above its max passes through unchanged.
     */
    @Keep
    @SerializedName("headMinWidth")
    private int headMinWidth;

    @Keep
    @SerializedName("headMaxWidth")
    private int headMaxWidth;

    /**
     * The top-margin bounds follow the same pattern: headMarginTopMin and headMarginTopMax are
     * separate ints that are stored without any comparison.
     */
    @Keep
    @SerializedName("headMarginTopMin")
    private int headMarginTopMin;

    @Keep
    @SerializedName("headMarginTopMax")
    private int headMarginTopMax;

    @Keep
    @SerializedName("eyeDistanceMin")
    private int eyeDistanceMin;

    @Keep
    @SerializedName("eyeDistanceMax")
    private int eyeDistanceMax;

    @Keep
    @SerializedName("eyeMarginTopMin")
    private int eyeMarginTopMin;

    @Keep
    @SerializedName("eyeMarginTopMax")
    private int eyeMarginTopMax;

    @Keep
    @SerializedName("jawMarginTopMin")
    private int jawMarginTopMin;

    @Keep
    @SerializedName("jawMarginTopMax")
    private int jawMarginTopMax;

    /**
     * Unlike its neighbours, this is one value rather than a Min/Max pair.
     */
    @Keep
    @SerializedName("earMarginLeftRight")
    private int earMarginLeftRight;

    /**
     * Stored and returned as a raw int, with no mapping to named cases.
     */
    @Keep
    @SerializedName("cutType")
    private int cutType;

    @Keep
    @SerializedName("dpi")
    private int dpi;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeadMinWidth() {
        return headMinWidth;
    }

    public void setHeadMinWidth(int headMinWidth) {
        this.headMinWidth = headMinWidth;
    }

    @Override
    public int getHeadMaxWidth() {
        return headMaxWidth;
    }

    public void setHeadMaxWidth(int headMaxWidth) {
        this.headMaxWidth = headMaxWidth;
    }

    @Override
    public int getHeadMarginTopMin() {
        return headMarginTopMin;
    }

    public void setHeadMarginTopMin(int headMarginTopMin) {
        this.headMarginTopMin = headMarginTopMin;
    }

    @Override
    public int getHeadMarginTopMax() {
        return headMarginTopMax;
    }

    public void setHeadMarginTopMax(int headMarginTopMax) {
        this.headMarginTopMax = headMarginTopMax;
    }

    @Override
    public int getEyeDistanceMin() {
        return eyeDistanceMin;
    }

    public void setEyeDistanceMin(int eyeDistanceMin) {
        this.eyeDistanceMin = eyeDistanceMin;
    }

    @Override
    public int getEyeDistanceMax() {
        return eyeDistanceMax;
    }

    public void setEyeDistanceMax(int eyeDistanceMax) {
        this.eyeDistanceMax = eyeDistanceMax;
    }

    @Override
    public int getEyeMarginTopMin() {
        return eyeMarginTopMin;
    }

    public void setEyeMarginTopMin(int eyeMarginTopMin) {
        this.eyeMarginTopMin = eyeMarginTopMin;
    }

    @Override
    public int getEyeMarginTopMax() {
        return eyeMarginTopMax;
    }

    public void setEyeMarginTopMax(int eyeMarginTopMax) {
        this.eyeMarginTopMax = eyeMarginTopMax;
    }

    @Override
    public int getJawMarginTopMin() {
        return jawMarginTopMin;
    }

    public void setJawMarginTopMin(int jawMarginTopMin) {
        this.jawMarginTopMin = jawMarginTopMin;
    }

    @Override
    public int getJawMarginTopMax() {
        return jawMarginTopMax;
    }

    public void setJawMarginTopMax(int jawMarginTopMax) {
        this.jawMarginTopMax = jawMarginTopMax;
    }

    @Override
    public int getEarMarginLeftRight() {
        return earMarginLeftRight;
    }

    public void setEarMarginLeftRight(int earMarginLeftRight) {
        this.earMarginLeftRight = earMarginLeftRight;
    }

    @Override
    public int getCutType() {
        return cutType;
    }

    public void setCutType(int cutType) {
        this.cutType = cutType;
    }

    @Override
    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
