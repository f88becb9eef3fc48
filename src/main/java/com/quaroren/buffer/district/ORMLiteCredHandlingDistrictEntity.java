/*
 * Maps one row of table_credhandling_district through ORMLite annotations. The code column is the
 * primary key, and parentCode links a row to its parent by value only. The three constants name
 * the columns the DAO queries on, so changing a column name means changing its constant. @Keep
 * keeps these members from being stripped or renamed during code shrinking, which ORMLite's
 * reflective field mapping depends on.
 */
package com.quaroren.buffer.district;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ORMLiteCredHandlingDistrictDao.class, tableName = "table_credhandling_district")
@Keep
public class ORMLiteCredHandlingDistrictEntity {
    /**
     * Must match the columnName values below; fields without a columnName use their Java name,
     * which is why PARENT_CODE equals the field name.
     */
    public final static String CODE = "code";
    public final static String PARENT_CODE = "parentCode";
    public final static String BAIDUCODE = "baiducode";

    @Keep
    @DatabaseField(id = true, columnName = CODE)
    private String code;
    @Keep
    @DatabaseField
    private String name;
    @Keep
    @DatabaseField
    private int level;
    /**
     * Stored as the converters pass it; districts fetched from the server by the buffer task
     * always arrive with true.
     */
    @Keep
    @DatabaseField
    private boolean isEnabled;
    @Keep
    @DatabaseField
    private String parentCode;
    /**
     * Filled by insertBaiduCode; rows stored by other paths can leave it null.
     */
    @Keep
    @DatabaseField(columnName = BAIDUCODE)
    private String baiduCode;
    @Keep
    @DatabaseField
    private String standardName;
    /**
     * Display name of the form parent name, a space, then the row's own name, as built by the
     * buffer task from server data.
     */
    @Keep
    @DatabaseField
    private String simpleAllName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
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

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getSimpleAllName() {
        return simpleAllName;
    }

    public void setSimpleAllName(String simpleAllName) {
        this.simpleAllName = simpleAllName;
    }

}
