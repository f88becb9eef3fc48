/*
 * Stores one certificate photo template per row in the buf_standardcrop_location table and exposes
 * it through CertTemplate getters. Rows are keyed by a generated id, while lookups go through
 * certName, which has no unique constraint. Each value is its own int column, and ORMLite fills
 * the fields reflectively, so they and the class carry Keep to survive code shrinking.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.access.sdk.photo.cut.CertTemplate;

@DatabaseTable(daoClass = ORMLiteCropStandardLocationDao.class, tableName = "buf_standardcrop_location")
@Keep
public class ORMLiteBufferCropStandardLocation implements CertTemplate {

    /**
     * Generated by ORMLite on insert; a row built by CutInfoConverter starts at 0 and gets its
     * value when it is created.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private long id;

    /**
     * Not unique, so several rows can share a name, and the DAO's queryStandard returns the first
     * one found. Width 30 sets the column size.
     */
    @DatabaseField(width = 30)
    @Keep
    private String certName;

    /**
     * width and height are plain ints, and this class applies no unit or range to them.
     */
    @DatabaseField
    @Keep
    private int width;

    @DatabaseField
    @Keep
    private int height;

    /**
     * Each Min/Max pair below is stored as two independent columns; nothing here checks that the
     * minimum does not exceed the maximum.
     */
    @DatabaseField
    @Keep
    private int headMinWidth;

    @DatabaseField
    @Keep
    private int headMaxWidth;

    @DatabaseField
    @Keep
    private int headMarginTopMin;

    @DatabaseField
    @Keep
    private int headMarginTopMax;

    @DatabaseField
    @Keep
    private int eyeDistanceMin;

    @DatabaseField
    @Keep
    private int eyeDistanceMax;

    @DatabaseField
    @Keep
    private int eyeMarginTopMin;

    @DatabaseField
    @Keep
    private int eyeMarginTopMax;

    @DatabaseField
    @Keep
    private int jawMarginTopMin;

    @DatabaseField
    @Keep
    private int jawMarginTopMax;

    /**
     * Unlike the margins above, this is a single value rather than a pair.
     */
    @DatabaseField
    @Keep
    private int earMarginLeftRight;

    /**
     * Stored as a raw int; this class gives its values no meaning.
     */
    @DatabaseField
    @Keep
    private int cutType;

    /**
     * An unset dpi, like the other ints, stays at the int default of 0.
     */
    @DatabaseField
    @Keep
    private int dpi;

    @Override
    public long getId() {
        return id;
    }

    /**
     * The converters never call setId, so in the code here ids come only from the database.
     */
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
