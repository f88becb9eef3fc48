/*
 * ORMLite entity for one parameter of a cached certificate type, stored in buf_certype_params with
 * a foreign key to its cert type. Its values come eagerly as a ForeignCollection and are also kept
 * in a plain list that is not stored, built when needed, so callers can use ordinary lists and
 * arrays.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = ORMLiteCertParamTypeDao.class, tableName = "buf_certype_params")
@Keep
class ORMLiteBufferCredParamType {

    @DatabaseField(generatedId = true)
    @Keep
    private int id;

    /**
     * Stored in the certtype_pid column. foreignAutoRefresh makes ORMLite load the parent cert
     * type whenever this row is read.
     */
    @DatabaseField(columnName = "certtype_pid", foreign = true, foreignAutoRefresh = true)
    @Keep
    private ORMLiteBufferDistrictCertTypes certtype;

    @DatabaseField
    @Keep
    private String key;

    /**
     * Limited to 40 characters.
     */
    @DatabaseField(width = 40)
    @Keep
    private String title;

    @DatabaseField(canBeNull = false)
    @Keep
    private int useType;


    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferCredParamValue> foreignValues;


    /**
     * Not stored. It is either a copy of foreignValues or a list set directly.
     */
    @DatabaseField(persisted = false)
    @Keep
    private List<ORMLiteBufferCredParamValue> paramOptions;

    public ORMLiteBufferCredParamType() {

    }

    public ORMLiteBufferDistrictCertTypes getCerttype() {
        return certtype;
    }

    public void setCerttype(ORMLiteBufferDistrictCertTypes certtype) {
        this.certtype = certtype;
    }

    public ForeignCollection<ORMLiteBufferCredParamValue> getForeignValues() {
        return foreignValues;
    }

    /**
     * Also takes a copy of the values. A null argument leaves any earlier paramOptions unchanged.
     */
    public void setForeignValues(ForeignCollection<ORMLiteBufferCredParamValue> foreignValues) {
        this.foreignValues = foreignValues;
        if (foreignValues != null) {
            paramOptions = new ArrayList<ORMLiteBufferCredParamValue>(foreignValues);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    /**
     * Returns null when there are no options, and an array of length zero when the list exists but
     * is empty.
     */
    public ORMLiteBufferCredParamValue[] getValues() {
        List<ORMLiteBufferCredParamValue> options = getParamOptions();
        return options == null ? null : options.toArray(new ORMLiteBufferCredParamValue[0]);
    }

    /**
     * Copies foreignValues the first time it is called and returns that same list afterwards.
     */
    public List<ORMLiteBufferCredParamValue> getParamOptions() {
        if (paramOptions == null && foreignValues != null) {
            paramOptions = new ArrayList<ORMLiteBufferCredParamValue>(foreignValues);
        }
        return paramOptions;
    }

    /**
     * Changes only the in-memory list. foreignValues and the stored rows are left as they were.
     */
    public void setParamOptions(List<ORMLiteBufferCredParamValue> paramOptions) {
        this.paramOptions = paramOptions;
    }
}
