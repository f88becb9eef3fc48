/*
 * Adds a lookup by certificate name and a delete-all to ORMLite's generic DAO for the
 * standard-location table.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

@Keep
public class ORMLiteCropStandardLocationDao extends BaseDaoImpl<ORMLiteBufferCropStandardLocation, Integer> {

    public ORMLiteCropStandardLocationDao(Class<ORMLiteBufferCropStandardLocation> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteCropStandardLocationDao(ConnectionSource connectionSource, Class<ORMLiteBufferCropStandardLocation> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteCropStandardLocationDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCropStandardLocation> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Matches certName exactly and takes the first row the query yields, with no ordering, so with
     * duplicates the database decides which row wins.
     */
    public ORMLiteBufferCropStandardLocation queryStandard(String cerName) throws SQLException {
        QueryBuilder<ORMLiteBufferCropStandardLocation, Integer> builder = queryBuilder();
        builder.where().eq("certName", cerName);
        ORMLiteBufferCropStandardLocation standard = builder.queryForFirst();
        // A missing name is reported as SQLException rather than null, and CropStandardExecutor
        // catches it and treats the standard as not buffered.
        if (standard == null) {
            throw new SQLException("standard not found : " + cerName);
        }
        return standard;
    }

    @SneakyThrows
    public int deleteAll() {
        DeleteBuilder<ORMLiteBufferCropStandardLocation, Integer> builder = deleteBuilder();
        // Every row has a generated id, so the not-null filter removes all rows. Returns the count
        // deleted, and SneakyThrows rethrows SQLException unchecked.
        builder.where().isNotNull("id");
        return builder.delete();
    }


}
