/*
 * Maps one row of buf_credtype_general through ORMLite: a general credential type with code, name,
 * size, color, sort and flag columns, a category auto-refreshed from credTypeCategory_pid, and an
 * eager collection of its parameter types. The parameter rows are the
 * ORMLiteBufferGeneralCredParamType rows whose certtype_pid points here. They are mirrored into
 * the unpersisted params set, which setForeignParams rebuilds and which getParams or getParamTypes
 * build on first read. Both getters and setParamTypes share that one cached set.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Keep
@DatabaseTable(daoClass = ORMLiteGeneralCredTypeDao.class, tableName = "buf_credtype_general")
public class ORMLiteBufferGeneralCredType {
    /**
     * uniqueCombo is set only on the generated id here, so the unique constraint covers that
     * column alone.
     */
    @DatabaseField(generatedId = true, index = true, uniqueCombo = true)
    @Keep
    private long id;
    @DatabaseField
    @Keep
    private String code;
    @DatabaseField
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private String name;
    @DatabaseField
    @Keep
    private int widthMm;
    @DatabaseField
    @Keep
    private int heightMm;
    @DatabaseField
    @Keep
    private int bgColor;
    @DatabaseField
    @Keep
    private int tidCount;
    @DatabaseField
    @Keep
    private int sort;
    @DatabaseField
    @Keep
    private int hot;
    @DatabaseField
    @Keep
    private String icon;
    @DatabaseField
    @Keep
    private boolean hasReceipt;
    @DatabaseField
    @Keep
    private boolean isEnable;

    /**
     * Loading a type also loads its category row, but only one level deep.
     */
    @DatabaseField(columnName = "credTypeCategory_pid", foreign = true,foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    @Keep
    private ORMLiteBufferCredTypeCategory credTypeCategory;


    /**
     * At the default eager level the parameter rows load with this type, but each parameter's own
     * value collection stays lazy and is queried when it is first iterated, for example by
     * getParamOptions.
     */
    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferGeneralCredParamType> foreignParams;

    @DatabaseField(persisted = false)
    @Keep
    private Set<ORMLiteBufferGeneralCredParamType> params;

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

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTidCount() {
        return tidCount;
    }

    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public ORMLiteBufferCredTypeCategory getCredTypeCategory() {
        return credTypeCategory;
    }

    public void setCredTypeCategory(ORMLiteBufferCredTypeCategory credTypeCategory) {
        this.credTypeCategory = credTypeCategory;
    }

    public ForeignCollection<ORMLiteBufferGeneralCredParamType> getForeignParams() {
        return foreignParams;
    }

    /**
     * Copies into a new HashSet, so equal parameter types collapse to one entry and later changes
     * to the collection do not reach params; null clears params.
     */
    public void setForeignParams(ForeignCollection<ORMLiteBufferGeneralCredParamType> foreignParams) {
        this.foreignParams = foreignParams;
        if (foreignParams != null) {
            params = new HashSet<>(foreignParams);
        } else {
            params = null;
        }
    }

    /**
     * Built once from foreignParams; later calls return the same set, including any edits a caller
     * has made to it.
     */
    public Set<ORMLiteBufferGeneralCredParamType> getParams() {
        if (params == null && foreignParams != null) {
            params = new HashSet<>(foreignParams);
        }
        return params;
    }

    /**
     * Keeps the given set itself; a null here lets the next getter rebuild it from foreignParams.
     */
    public void setParams(Set<ORMLiteBufferGeneralCredParamType> params) {
        this.params = params;
    }

    /**
     * Uses the same lazy fill and the same cache as getParams.
     */
    public Collection<ORMLiteBufferGeneralCredParamType> getParamTypes() {
        if (params == null && foreignParams != null) {
            params = new HashSet<>(foreignParams);
        }
        return params;
    }

    /**
     * Ignored once params is non-null, so it can only seed an empty cache. For example, after a
     * load has set params from foreignParams, passing another collection changes nothing.
     */
    public void setParamTypes(Collection<ORMLiteBufferGeneralCredParamType> paramTypes) {
        if (params == null && paramTypes != null) {
            params = new HashSet<>(paramTypes);
        }
    }
}
