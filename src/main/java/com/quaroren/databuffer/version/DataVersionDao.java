/*
 * Keeps one DataVersion row per buffered table, keyed by table name, holding the data version last
 * written and the time the row was created. BufferWithSQLLite reads hasVersion and versionOf to
 * decide on a refresh and calls newVersion after each full refresh.
 */
package com.quaroren.databuffer.version;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.quaroren.util.Assertions;

import java.sql.SQLException;
import java.util.Date;

public class DataVersionDao extends BaseDaoImpl<DataVersion, String> {
    public DataVersionDao(Class<DataVersion> dataClass) throws SQLException {
        super(dataClass);
    }

    public DataVersionDao(ConnectionSource connectionSource, Class<DataVersion> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public DataVersionDao(ConnectionSource connectionSource, DatabaseTableConfig<DataVersion> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public boolean hasVersion(String tableName) throws SQLException {
        return this.idExists(tableName);
    }

    /**
     * versionOf and lastUpdateOf both require an existing row, checked by hasVersion through
     * Assertions.checkArgument before queryForId.
     */
    public long lastUpdateOf(String tableName) throws SQLException {
        Assertions.checkArgument(hasVersion(tableName), "table not under version manage " + tableName);
        return queryForId(tableName).getLastUpdateTime();
    }


    public long versionOf(String tableName) throws SQLException {
        Assertions.checkArgument(hasVersion(tableName), "table not under version manage " + tableName);
        return queryForId(tableName).getVersion();
    }

    /**
     * Example: with no row for a tag, version 4 creates a row with 4 and the current time; a later
     * call with 6 changes only the version, so the time keeps its creation value.
     */
    public void newVersion(String tableName, long version) throws SQLException {
        DataVersion v = queryForId(tableName);
        if (v == null) {
            v = new DataVersion();
            v.setLastUpdateTime(new Date().getTime());
            v.setTableName(tableName);
            v.setVersion(version);
            create(v);
        } else {
            v.setVersion(version);
            update(v);
        }
    }
}
