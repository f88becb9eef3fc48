/*
 * Maps one row of table_certphototemplateinfo and names its DAO in the table annotation so that
 * ORMLite builds that DAO for this class. Column names follow the field names, which the DAO's
 * queries spell out as strings, so renaming a field breaks those queries.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_certphototemplateinfo", daoClass = ORMLiteBufferCertPhotoTemplateInfoDao.class)
class ORMLiteBufferCertPhotoTemplateInfoEntity {

    /**
     * String primary key; queryForSameId in the DAO's createOrUpdate matches stored rows by it.
     */
    @DatabaseField(id = true)
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private String certPhotoUrl;
    /**
     * Stored as the position's id column; foreignAutoRefresh makes ORMLite load the full position
     * whenever a template is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferPhotoPositionInfoEntity photoPositions;
    @DatabaseField
    @Keep
    private String localCertPhotoUrl;
    @DatabaseField
    @Keep
    private long credTypeId;
    /**
     * Ascending sort key for every list query in the DAO.
     */
    @DatabaseField
    @Keep
    private int sort;
    /**
     * Matched by the batch lookups and by deleteBuffData.
     */
    @DatabaseField
    @Keep
    private String credTypeBaseId;
    /**
     * Filter for queryAllByTag and the tagged batch lookup.
     */
    @DatabaseField
    @Keep
    private String tag;
    @DatabaseField
    @Keep
    private String name;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String id) {
        baseId = id;
    }

    public String getCertPhotoUrl() {
        return certPhotoUrl;
    }

    public void setCertPhotoUrl(String certPhotoUrl) {
        this.certPhotoUrl = certPhotoUrl;
    }

    public ORMLiteBufferPhotoPositionInfoEntity getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(ORMLiteBufferPhotoPositionInfoEntity photoPositions) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
