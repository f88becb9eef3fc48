/*
 * Maps one row of CutOption, read and written through ORMLiteCutOptionDao: a code, a domain and an
 * enabled flag, with an id the database assigns on insert.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cut option of the cut buffer.
 */
@DatabaseTable(tableName = "CutOption", daoClass = ORMLiteCutOptionDao.class)
@Keep
public class ORMLiteBufferCutOptionEntity {

    @DatabaseField(generatedId = true)
    @Keep
    private long id;

    @DatabaseField()
    @Keep
    private String code;

    @DatabaseField()
    @Keep
    private String domain;

    /**
     * A primitive boolean defaults to false, so a row inserted without setEnabled(true) is stored
     * as disabled.
     */
    @DatabaseField()
    @Keep
    private boolean enabled;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
