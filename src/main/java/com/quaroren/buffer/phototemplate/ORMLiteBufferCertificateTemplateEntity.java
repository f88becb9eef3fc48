/*
 * Maps one row of table_certificatetemplate, and its table annotation names the DAO that ORMLite
 * creates for the class. Column names come from the field names and are spelled out as strings in
 * the DAO's queries, so a renamed field breaks those queries.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_certificatetemplate", daoClass = ORMLiteBufferCertificateTemplateDao.class)
class ORMLiteBufferCertificateTemplateEntity {

    /**
     * String primary key; the DAO's createOrUpdate finds the stored row by it through
     * queryForSameId.
     */
    @DatabaseField(id = true)
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private String certPhotoUrl;
    /**
     * Kept as the position's id column; foreignAutoRefresh has ORMLite load the whole position
     * each time a template is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferCertificateTemplatePositionEntity photoPositions;
    @DatabaseField
    @Keep
    private String localCertPhotoUrl;
    @DatabaseField
    @Keep
    private long credTypeId;
    /**
     * Every list query in the DAO orders by this, ascending.
     */
    @DatabaseField
    @Keep
    private int sort;
    /**
     * Column the batch lookups and deleteBuffData match against.
     */
    @DatabaseField
    @Keep
    private String credTypeBaseId;
    /**
     * Column that queryAllByTag and the tagged batch lookup filter on.
     */
    @DatabaseField
    @Keep
    private String tag;
    @DatabaseField
    @Keep
    private String name;

    public void setBaseId(String id) {
        baseId = id;
    }

    public String getCertPhotoUrl() {
        return certPhotoUrl;
    }

    public void setCertPhotoUrl(String certPhotoUrl) {
        this.certPhotoUrl = certPhotoUrl;
    }

    public ORMLiteBufferCertificateTemplatePositionEntity getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(ORMLiteBufferCertificateTemplatePositionEntity photoPositions) {
        this.photoPositions = photoPositions;
    }

    public String getLocalCertPhotoUrl() {
        return localCertPhotoUrl;
    }

    public void setLocalCertPhotoUrl(String localCertPhotoUrl) {
        this.localCertPhotoUrl = localCertPhotoUrl;
    }

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getCredTypeBaseId() {
        return credTypeBaseId;
    }

    public void setCredTypeBaseId(String credTypeBaseId) {
        this.credTypeBaseId = credTypeBaseId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
