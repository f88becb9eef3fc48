/*
 * Provides plain ORMLite access to the position table, keyed by the generated int id; both create
 * overrides pass straight to the base class. The receipt and Tid template DAOs each hold one of
 * these and call it to insert, upsert and delete their templates' position rows.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;

@Keep
public class ORMLiteBufferPhotoPositionInfoDao extends BaseDaoImpl<ORMLiteBufferPhotoPositionInfoEntity, Integer> {
    public ORMLiteBufferPhotoPositionInfoDao(Class<ORMLiteBufferPhotoPositionInfoEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferPhotoPositionInfoDao(ConnectionSource connectionSource, Class<ORMLiteBufferPhotoPositionInfoEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferPhotoPositionInfoDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferPhotoPositionInfoEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Inserting a position writes its generated id back into the object, and the receipt DAO needs
     * that id before it stores the receipt row that points at it.
     */
    @Override
    public int create(Collection<ORMLiteBufferPhotoPositionInfoEntity> datas) throws SQLException {
        return super.create(datas);
    }

    @Override
    public int create(ORMLiteBufferPhotoPositionInfoEntity data) throws SQLException {
        return super.create(data);
    }
}
