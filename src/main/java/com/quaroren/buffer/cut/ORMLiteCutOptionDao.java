/*
 * Typed ORMLite DAO for the cut option entity with an Integer id. It adds no queries, and
 * ExecBufferCutOption uses only its inherited query, delete and create calls.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

@Keep
public class ORMLiteCutOptionDao extends BaseDaoImpl<ORMLiteBufferCutOptionEntity, Integer> {

    /**
     * The constructors mirror BaseDaoImpl's so ORMLite can create this class reflectively as the
     * entity's DAO.
     */
    public ORMLiteCutOptionDao(Class<ORMLiteBufferCutOptionEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteCutOptionDao(ConnectionSource connectionSource, Class<ORMLiteBufferCutOptionEntity> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteCutOptionDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCutOptionEntity> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

}
