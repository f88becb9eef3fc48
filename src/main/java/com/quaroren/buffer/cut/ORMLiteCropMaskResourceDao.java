/*
 * Adds a mask lookup and a delete-all to ORMLite's generic DAO for the mask table, keyed by the
 * String baseId.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

@Keep
public class ORMLiteCropMaskResourceDao extends BaseDaoImpl<ORMLiteBufferCropMaskResource, String> {

    /**
     * The three constructors mirror BaseDaoImpl's so ORMLite can build this DAO from the table's
     * daoClass setting.
     */
    public ORMLiteCropMaskResourceDao(Class<ORMLiteBufferCropMaskResource> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteCropMaskResourceDao(ConnectionSource connectionSource, Class<ORMLiteBufferCropMaskResource> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteCropMaskResourceDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCropMaskResource> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ORMLiteBufferCropMaskResource queryMask(String baseId) throws SQLException {
        // A missing id is reported as SQLException rather than null, and CropMaskExecutor catches
        // it and treats the mask as not buffered.
        if (!this.idExists(baseId)) {
            throw new SQLException("mask not found " + baseId);
        }
        return this.queryForId(baseId);
    }

    @SneakyThrows
    public int deleteAll() {
        DeleteBuilder<ORMLiteBufferCropMaskResource, String> builder = deleteBuilder();
        // baseId is the primary key, so the not-null filter matches every row. Returns the number
        // of rows deleted, and SneakyThrows rethrows SQLException unchecked.
        builder.where().isNotNull("baseId");
        return builder.delete();
    }


}
