/*
 * ORMLite entity with one row per buffered table, holding the version number and last update time
 * kept on the device; DataVersionDao is declared as the DAO for this table.
 */
package com.quaroren.databuffer.version;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The data version held locally for one buffered table, keyed by the table name.
 */
@DatabaseTable(tableName = "DataVersion", daoClass = DataVersionDao.class)
@Keep
public class DataVersion {

    /**
     * The table name is the primary key, so each table has at most one version row.
     */
    @DatabaseField(id = true)
    @Keep
    private String tableName;

    /**
     * A long defaulting to 0 when no value has been set.
     */
    @DatabaseField()
    @Keep
    private long version;

    /**
     * Also defaults to 0 before the first update is recorded.
     */
    @DatabaseField()
    @Keep
    private long lastUpdateTime;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
