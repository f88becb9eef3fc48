/*
 * Custom ORMLite DAO for cached regional parameter values. It adds a bulk delete of one parameter
 * type's values and a bulk insert that first attaches each value to its owning parameter type.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ORMLiteSpecialCredParamValueDao extends BaseDaoImpl<ORMLiteBufferSpecialCredParamValue, Integer> {
    public ORMLiteSpecialCredParamValueDao(Class<ORMLiteBufferSpecialCredParamValue> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteSpecialCredParamValueDao(ConnectionSource connectionSource, Class<ORMLiteBufferSpecialCredParamValue> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteSpecialCredParamValueDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferSpecialCredParamValue> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public int deleteAll(ORMLiteBufferSpecialCredParamType type) throws SQLException {
        // Passes the param type's getForeignValues() result to the inherited delete and returns
        // its count of deleted rows.
        return delete(type.getForeignValues());
    }

    public int create(ORMLiteBufferSpecialCredParamType type, ORMLiteBufferSpecialCredParamValue[] values) throws SQLException {
        // A null or empty array returns 0 without touching the database.
        if (values == null || values.length < 1) {
            return 0;
        } else {
            List<ORMLiteBufferSpecialCredParamValue> values_ = new ArrayList<>(values.length);
            for(ORMLiteBufferSpecialCredParamValue value: values) {
                // Changes the caller's objects: each value is linked to the type before the
                // insert, so the row is written with that owner.
                value.setParamtype(type);
                values_.add(value);
            }
            // Inserts the linked values through the inherited batch create and returns its row
            // count.
            return create(values_);
        }
    }
}
