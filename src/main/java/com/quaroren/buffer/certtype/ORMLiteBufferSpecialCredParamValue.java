/*
 * Maps one row of SpecialParamValue: a title and value tied to a parent
 * ORMLiteBufferSpecialCredParamType through paramtype_pid. Queries go through
 * ORMLiteSpecialCredParamValueDao, named in daoClass.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One option value of a special cert type parameter.
 */
@DatabaseTable(tableName = "SpecialParamValue", daoClass = ORMLiteSpecialCredParamValueDao.class)
@Keep
public class ORMLiteBufferSpecialCredParamValue {

    @DatabaseField(generatedId = true)
    @Keep
    private long id;

    @DatabaseField()
    @Keep
    private String title;

    @DatabaseField()
    @Keep
    private String value;

    /**
     * Only the parent's id is stored; a loaded row's paramtype carries just that id until it is
     * refreshed, because foreignAutoRefresh is not set.
     */
    @DatabaseField(foreign = true, columnName = "paramtype_pid")
    @Keep
    private ORMLiteBufferSpecialCredParamType paramtype;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ORMLiteBufferSpecialCredParamType getParamtype() {
        return paramtype;
    }

    public void setParamtype(ORMLiteBufferSpecialCredParamType paramtype) {
        this.paramtype = paramtype;
    }
}
