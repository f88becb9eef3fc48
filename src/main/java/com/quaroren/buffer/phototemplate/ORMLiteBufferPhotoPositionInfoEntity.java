/*
 * Maps one row of table_photopositioninfo: a photo box given by x, y, width and height, plus the
 * type and ptran ints, under an id the database generates. A row can point back at a cert, receipt
 * or Tid template through three foreign columns. The template DAOs set the matching link before
 * writing the row, and the Tid template reads its positions back through that link.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ORMLiteBufferPhotoPositionInfoDao.class, tableName = "table_photopositioninfo")
class ORMLiteBufferPhotoPositionInfoEntity {

    /**
     * Stays 0 until the row is inserted, when ORMLite writes the new id here. createOrUpdate
     * treats 0 as a row that is not stored yet.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private int id;

    @DatabaseField
    @Keep
    private int type;

    @DatabaseField
    @Keep
    private int photoX;
    @DatabaseField
    @Keep
    private int photoY;
    @DatabaseField
    @Keep
    private int photoWidth;
    @DatabaseField
    @Keep
    private int photoHight;
    @DatabaseField
    @Keep
    private int ptran;

    /**
     * foreignAutoRefresh makes a query of a position also load the linked template row, not just
     * its key. A link left unset is stored as an empty column.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferCertPhotoTemplateInfoEntity certPhotoTemplateInfo;

    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferReceiptPhotoTemplateInfoEntity receiptPhotoTemplateInfo;

    /**
     * The Tid template's eager foreign collection selects positions by this column, so a position
     * written without it never shows up in any Tid template.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferTidPhotoTemplateInfoEntity tidPhotoTemplateInfo;


    public int getId() {
        return id;
    }

    public int getPhotoX() {
        return photoX;
    }

    public void setPhotoX(int photoX) {
        this.photoX = photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public void setPhotoY(int photoY) {
        this.photoY = photoY;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHight() {
        return photoHight;
    }

    public void setPhotoHight(int photoHight) {
        this.photoHight = photoHight;
    }

    public int getPtran() {
        return ptran;
    }

    public void setPtran(int ptran) {
        this.ptran = ptran;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTidPhotoTemplateInfo(ORMLiteBufferTidPhotoTemplateInfoEntity tidPhotoTemplateInfo) {
        this.tidPhotoTemplateInfo = tidPhotoTemplateInfo;
    }

    public void setReceiptPhotoTemplateInfo(ORMLiteBufferReceiptPhotoTemplateInfoEntity receiptPhotoTemplateInfo) {
        this.receiptPhotoTemplateInfo = receiptPhotoTemplateInfo;
    }

    public void setCertPhotoTemplateInfo(ORMLiteBufferCertPhotoTemplateInfoEntity certPhotoTemplateInfo) {
        this.certPhotoTemplateInfo = certPhotoTemplateInfo;
    }
}
