/*
 * Maps one row of the buf_certypes table through ORMLite. Each row is a certificate type tied to a
 * district code, with size, color, price and usage columns, an optional parent row stored in
 * parent_pid, and two eagerly loaded foreign collections: child rows of this same class and
 * parameter types. Each collection has an in-memory mirror that is never persisted, a List for
 * children and a HashSet for parameters. The setForeign methods rebuild a mirror whenever the
 * library injects a collection, and the getters build it on first read if it is still null, so
 * callers read the mirrors rather than the collections.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class is package-private, so only code in this package can use it directly; its table is
 * served by ORMLiteCertTypeDao.
 */
@Keep
@DatabaseTable(daoClass = ORMLiteCertTypeDao.class, tableName = "buf_certypes")
class ORMLiteBufferDistrictCertTypes {
    /**
     * The generated id and the district column both set uniqueCombo, so the table gets one unique
     * constraint over that pair rather than one on each column.
     */
    @DatabaseField(generatedId = true, index = true, uniqueCombo = true)
    @Keep
    private long id;
    @DatabaseField
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private int bgColor;
    @DatabaseField
    @Keep
    private String icon;
    /**
     * Only the parent's id is stored in parent_pid; without foreignAutoRefresh a loaded parent is
     * a stub with just its id set. This same column is how foreignChilds finds the rows whose
     * parent is this one.
     */
    @DatabaseField(columnName = "parent_pid", foreign = true)
    @Keep
    private ORMLiteBufferDistrictCertTypes parent;
    // 证件类型显示文本
    @DatabaseField(index = true, width = 8 )
    @Keep
    private String title;
    @DatabaseField
    @Keep
    private String code;
    // 表示该证件类型支持的地区编号
    @DatabaseField(index = true, width = 16,  columnName = "district",uniqueCombo = true)
    @Keep
    private String districtCode;
    //证件类型使用次数
    @DatabaseField(canBeNull = false)
    @Keep
    private int useCount;
    @DatabaseField
    @Keep
    private boolean hasReceipt;
    //排序
    @DatabaseField
    @Keep
    private int sort;
    //热门
    @DatabaseField
    @Keep
    private int hot;
    @DatabaseField
    @Keep
    private long credTypeId;
    //受理成本
    @DatabaseField
    @Keep
    private float handlePrice;
    @DatabaseField
    @Keep
    private int pid;

    @DatabaseField
    @Keep
    private int heightMm;
    @DatabaseField
    @Keep
    private int widthMm;
    /**
     * The pixel sizes are declared NOT NULL, while the millimetre sizes above are not.
     */
    @DatabaseField(canBeNull = false)
    @Keep
    private int heightPx;
    @DatabaseField(canBeNull = false)
    @Keep
    private int widthPx;

    /**
     * Not stored as a column; it mirrors foreignChilds and is the list getChildren returns.
     */
    @DatabaseField(persisted = false)
    @Keep
    private List<ORMLiteBufferDistrictCertTypes> childs;
    @DatabaseField(persisted = false)
    @Keep
    private Set<ORMLiteBufferCredParamType> params;

    /**
     * Holds the rows whose parent_pid points at this row, fetched when this row loads; at the
     * default eager level the children's own child collections are not expanded eagerly.
     */
    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferDistrictCertTypes> foreignChilds;

    /**
     * maxEagerLevel 2 lets eager collections inside each parameter type load with this row as
     * well, one level deeper than the children collection.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2)
    @Keep
    private ForeignCollection<ORMLiteBufferCredParamType> foreignParams;

    public ForeignCollection<ORMLiteBufferDistrictCertTypes> getForeignChilds() {
        return foreignChilds;
    }

    /**
     * Copies the collection into a new list, so later changes to foreignChilds do not reach
     * childs; passing null clears childs too.
     */
    public void setForeignChilds(ForeignCollection<ORMLiteBufferDistrictCertTypes> foreignChilds) {
        this.foreignChilds = foreignChilds;
        if (foreignChilds != null) {
            childs = new ArrayList<>(foreignChilds);
        } else {
            childs = null;
        }
    }

    public ForeignCollection<ORMLiteBufferCredParamType> getForeignParams() {
        return foreignParams;
    }

    /**
     * Copies into a new HashSet, so parameter types that are equal collapse into one entry;
     * passing null clears params.
     */
    public void setForeignParams(ForeignCollection<ORMLiteBufferCredParamType> foreignParams) {
        this.foreignParams = foreignParams;
        if (foreignParams != null) {
            params = new HashSet<>(foreignParams);
        } else {
            params = null;
        }
    }

    /**
     * Builds the set from foreignParams only on the first read while params is null. After that
     * the same cached set is returned, so a caller's edits to it stay visible to later reads.
     */
    public Set<ORMLiteBufferCredParamType> getParams() {
        if (params == null && foreignParams != null) {
            params = new HashSet<>(foreignParams);
        }
        return params;
    }

    public void setParams(Set<ORMLiteBufferCredParamType> params) {
        this.params = params;
    }

    /**
     * Fills and returns the same params cache as getParams, only typed as a Collection.
     */
    public Collection<ORMLiteBufferCredParamType> getParamTypes() {
        if (params == null && foreignParams != null) {
            params = new HashSet<>(foreignParams);
        }
        return params;
    }

    /**
     * Takes effect only while params is null, and never touches foreignParams. Example: after
     * setForeignParams with three rows, a call here with five items is ignored and the three stay.
     */
    public void setParamTypes(Collection<ORMLiteBufferCredParamType> paramTypes) {
        if (params == null && paramTypes != null) {
            params = new HashSet<>(paramTypes);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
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

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public float getHandlePrice() {
        return handlePrice;
    }

    public void setHandlePrice(float handlePrice) {
        this.handlePrice = handlePrice;
    }

    public ORMLiteBufferDistrictCertTypes getParent() {
        return parent;
    }

    public void setParent(ORMLiteBufferDistrictCertTypes parent) {
        this.parent = parent;
    }

    /**
     * If childs was set to null while foreignChilds is present, the list is rebuilt here, so a
     * null passed to setChildren does not persist past the next read.
     */
    public List<ORMLiteBufferDistrictCertTypes> getChildren() {
        if (childs == null && foreignChilds != null) {
            childs = new ArrayList<>(foreignChilds);
        }
        return childs;
    }

    /**
     * Stores the given list itself, not a copy, and leaves foreignChilds unchanged.
     */
    public void setChildren(List<ORMLiteBufferDistrictCertTypes> children) {
        this.childs = children;
        if (this.childs == null && children != null) {
            this.childs = new ArrayList<>(children);
        }
    }

    public int getWidthPx() {
        return widthPx;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public void setHeightPx(int heightPx) {
        this.heightPx = heightPx;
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

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }
}
