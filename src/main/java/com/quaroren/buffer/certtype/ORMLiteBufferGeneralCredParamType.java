/*
 * Maps one row of buf_credtype_general_param_type through ORMLite: a keyed, titled parameter of a
 * general credential type, linked through certtype_pid and carrying an eager collection of option
 * values. The value rows are mirrored into the unpersisted paramOptions list, which is filled when
 * the library sets foreignValues or on first read, and getValues returns that same list as an
 * array.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@Keep
@DatabaseTable(daoClass = ORMLiteGeneralCredParamTypeDao.class, tableName = "buf_credtype_general_param_type")
public class ORMLiteBufferGeneralCredParamType {
    @DatabaseField(generatedId = true)
    @Keep
    private int id;
    @DatabaseField
    @Keep
    private String key;
    @DatabaseField(width = 40)
    @Keep
    private String title;
    @DatabaseField(canBeNull = false)
    @Keep
    private int useType;

    @DatabaseField(persisted = false)
    @Keep
    private List<ORMLiteBufferGeneralCredParamValue> paramOptions;

    /**
     * Loading this row also queries the linked credential type row, but only one level deep, so
     * that type's own foreign fields are not refreshed in turn.
     */
    @DatabaseField(columnName = "certtype_pid", foreign = true,foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    @Keep
    private ORMLiteBufferGeneralCredType certtype;

    /**
     * Holds the value rows that refer back to this parameter type, fetched when this row loads
     * unless a higher level's eager limit leaves it lazy.
     */
    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferGeneralCredParamValue> foreignValues;

    public ORMLiteBufferGeneralCredType getCerttype() {
        return certtype;
    }

    public void setCerttype(ORMLiteBufferGeneralCredType certtype) {
        this.certtype = certtype;
    }

    public ForeignCollection<ORMLiteBufferGeneralCredParamValue> getForeignValues() {
        return foreignValues;
    }

    /**
     * A non-null collection replaces paramOptions with a fresh copy. A null one leaves the earlier
     * list in place instead of clearing it.
     */
    public void setForeignValues(ForeignCollection<ORMLiteBufferGeneralCredParamValue> foreignValues) {
        this.foreignValues = foreignValues;
        if (foreignValues != null) {
            paramOptions = new ArrayList<>(foreignValues);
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
     * Reads the list through getParamOptions, so it returns null only when neither paramOptions nor
     * foreignValues is set.
     */
    public ORMLiteBufferGeneralCredParamValue[] getValues(){
        List<ORMLiteBufferGeneralCredParamValue> options = getParamOptions();
        // Passing a zero-length array makes toArray allocate one of the right size; the elements
        // keep the list order.
        return  options == null ? null : options.toArray(new ORMLiteBufferGeneralCredParamValue[0]);
    }

    /**
     * Builds the list once from foreignValues, and later reads return that same list object.
     */
    public List<ORMLiteBufferGeneralCredParamValue> getParamOptions() {
        if (paramOptions == null && foreignValues != null) {
            paramOptions = new ArrayList<>(foreignValues);
        }
        return paramOptions;
    }

    /**
     * Stores the list as given; setting null lets the next read rebuild it from foreignValues.
     */
    public void setParamOptions(List<ORMLiteBufferGeneralCredParamValue> paramOptions) {
        this.paramOptions = paramOptions;
    }
}
