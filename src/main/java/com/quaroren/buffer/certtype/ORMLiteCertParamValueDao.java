/*
 * Inserts and deletes the value rows of cert parameter types, keyed by Integer id. create stamps
 * every value with its param type and inserts them all as one collection; deleteAll removes
 * whatever rows are in a param type's foreign value collection.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ORMLiteCertParamValueDao extends BaseDaoImpl<ORMLiteBufferCredParamValue, Integer> {

    public ORMLiteCertParamValueDao(Class<ORMLiteBufferCredParamValue> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteCertParamValueDao(ConnectionSource source,
                                    Class<ORMLiteBufferCredParamValue> clazz) throws SQLException {
        super(source, clazz);
    }

    public ORMLiteCertParamValueDao(ConnectionSource source,
                                    DatabaseTableConfig<ORMLiteBufferCredParamValue> config) throws SQLException {
        super(source, config);
    }

    @SneakyThrows
    public int deleteAll(ORMLiteBufferCredParamType type) {
        // BaseDaoImpl.delete(Collection) deletes the given rows by id and returns how many rows
        // went.
        return delete(type.getForeignValues());
    }

    @SneakyThrows
    public int create(ORMLiteBufferCredParamType type, ORMLiteBufferCredParamValue[] values) {
        int result = 0;
        // A null or empty array returns 0 without touching the database.
        if (values != null && values.length >= 1) {
            List<ORMLiteBufferCredParamValue> valueList = new ArrayList<ORMLiteBufferCredParamValue>(values.length);
            for (ORMLiteBufferCredParamValue value : values) {
                value.setParamtype(type);
                valueList.add(value);
            }
            // BaseDaoImpl.create(Collection) returns the number of rows inserted, so three values
            // give 3.
            result = create(valueList);
        }
        return result;
    }
}
