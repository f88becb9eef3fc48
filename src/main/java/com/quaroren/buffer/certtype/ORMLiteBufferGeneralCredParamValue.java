/*
 * Maps one row of GeneralParamValue: a title and value tied to a parent
 * ORMLiteBufferGeneralCredParamType through paramtype_pid. Queries go through
 * ORMLiteGeneralCredParamValueDao, named in daoClass.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One option value of a general cert type parameter.
 */
@DatabaseTable(tableName = "GeneralParamValue", daoClass = ORMLiteGeneralCredParamValueDao.class)
@Keep
public class ORMLiteBufferGeneralCredParamValue {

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
    private ORMLiteBufferGeneralCredParamType paramtype;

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

    public ORMLiteBufferGeneralCredParamType getParamtype() {
        return paramtype;
    }

    public void setParamtype(ORMLiteBufferGeneralCredParamType paramtype) {
        this.paramtype = paramtype;
    }
}
