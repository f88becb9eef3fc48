/*
 * Maps one District row through ORMLiteDistrictDao; rows form a tree by matching a child's
 * parentCode against another row's code. Besides the name in several forms, each row carries
 * layer, sort and useCount as plain int columns that default to 0 when unset.
 */
package com.quaroren.buffer.district;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One administrative district of the district buffer. Provinces have no parentCode; the parent
 * object is linked in memory by ORMLiteDistrictDao, not stored.
 */
@DatabaseTable(tableName = "District", daoClass = ORMLiteDistrictDao.class)
@Keep
public class ORMLiteDistrictEntity {

    /**
     * Generated on insert; links between districts use code, not this id.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private int id;

    /**
     * Indexed because lookups and parent links go by code; the index speeds those queries but does
     * not make codes unique.
     */
    @DatabaseField(columnName = "code", index = true)
    @Keep
    private String code;

    /**
     * Compared against code to find the parent row; nothing here checks that such a row exists.
     */
    @DatabaseField(columnName = "parentCode")
    @Keep
    private String parentCode;

    /**
     * The column name is all lower case while the field is camel case, so renaming the field
     * leaves the column unchanged, but changing columnName breaks existing tables.
     */
    @DatabaseField(columnName = "baiducode")
    @Keep
    private String baiduCode;

    @DatabaseField()
    @Keep
    private String abbr;

    @DatabaseField()
    @Keep
    private String name;

    @DatabaseField()
    @Keep
    private String spell;

    @DatabaseField()
    @Keep
    private String standardName;

    @DatabaseField()
    @Keep
    private String fullName;

    @DatabaseField()
    @Keep
    private int layer;

    @DatabaseField()
    @Keep
    private int sort;

    @DatabaseField()
    @Keep
    private int useCount;

    private ORMLiteDistrictEntity parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getBaiduCode() {
        return baiduCode;
    }

    public void setBaiduCode(String baiduCode) {
        this.baiduCode = baiduCode;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public ORMLiteDistrictEntity getParent() {
        return parent;
    }

    /**
     * Sets only the in-memory link; parentCode is not updated, so the two can disagree until
     * setParentCode is called as well.
     */
    public void setParent(ORMLiteDistrictEntity parent) {
        this.parent = parent;
    }
}
