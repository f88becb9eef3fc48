/*
 * Maps one row of table_receiptphototemplateinfo, keyed by a baseId string the caller sets, with
 * photo URLs, cred type fields and one foreign position. The foreign column stores only the
 * position's id, so a query fills photoPositions with an object whose other fields stay unset
 * until it is reloaded.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ORMLiteBufferReceiptPhotoTemplateInfoDao.class, tableName = "table_receiptphototemplateinfo")
class ORMLiteBufferReceiptPhotoTemplateInfoEntity {

    @DatabaseField
    @Keep
    private long credTypeId;
    /**
     * Being the id, it must be set before create, and createOrUpdate and deleteById find the
     * stored row by it.
     */
    @DatabaseField(id = true)
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private String receiptPhotoUrl;
    @DatabaseField
    @Keep
    private String credTypeBaseId;
    @DatabaseField
    @Keep
    private String localReceiptPhotoUrl;

    @DatabaseField(foreign = true)
    @Keep
    private ORMLiteBufferPhotoPositionInfoEntity photoPositions;

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getReceiptPhotoUrl() {
        return receiptPhotoUrl;
    }

    public void setReceiptPhotoUrl(String receiptPhotoUrl) {
        this.receiptPhotoUrl = receiptPhotoUrl;
    }

    public ORMLiteBufferPhotoPositionInfoEntity getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(ORMLiteBufferPhotoPositionInfoEntity photoPositions) {
        this.photoPositions = photoPositions;
    }
}
