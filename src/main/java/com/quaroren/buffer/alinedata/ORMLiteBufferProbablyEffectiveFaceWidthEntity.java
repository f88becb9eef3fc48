/*
 * Maps one row of the ProbablyEffectiveFaceWidth table through ORMLite, with the same device and
 * size columns as the measured face width entity plus createTime. The two live in separate tables,
 * so a row here never mixes with a measured one. @Keep on the class and fields keeps the
 * reflective mapping working after code shrinking, and the id is assigned by the database on
 * insert.
 */
package com.quaroren.buffer.alinedata;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A face width estimated for a device model, with the time it was made.
 */
@DatabaseTable(tableName = "ProbablyEffectiveFaceWidth")
@Keep
public class ORMLiteBufferProbablyEffectiveFaceWidthEntity {

    /**
     * generatedId makes ORMLite fill id after create; a value set before insert is not used as the
     * key.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private long id;

    @DatabaseField()
    @Keep
    private String brand;

    /**
     * Columns with no columnName take the field's name, so renaming a field renames its column and
     * no longer matches existing tables.
     */
    @DatabaseField()
    @Keep
    private String buildIncremental;

    @DatabaseField()
    @Keep
    private String model;

    @DatabaseField()
    @Keep
    private int averageFaceWidth;

    @DatabaseField()
    @Keep
    private int pictureWidth;

    @DatabaseField()
    @Keep
    private int pictureHeight;

    @DatabaseField()
    @Keep
    private int previewWidth;

    @DatabaseField()
    @Keep
    private int previewHeight;

    /**
     * Plain long column; nothing here sets it, so it stays 0 unless setCreateTime is called before
     * the row is inserted.
     */
    @DatabaseField()
    @Keep
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getAverageFaceWidth() {
        return averageFaceWidth;
    }

    public void setAverageFaceWidth(int averageFaceWidth) {
        this.averageFaceWidth = averageFaceWidth;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
