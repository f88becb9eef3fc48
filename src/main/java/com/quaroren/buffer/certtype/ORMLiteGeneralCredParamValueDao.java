/*
 * Inserts and deletes the value rows of general credential parameter types, keyed by Integer id.
 * create stamps each value with its param type and inserts them together; deleteAll removes the
 * rows in a param type's foreign value collection.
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
public class ORMLiteGeneralCredParamValueDao extends BaseDaoImpl<ORMLiteBufferGeneralCredParamValue, Integer> {

    public ORMLiteGeneralCredParamValueDao(Class<ORMLiteBufferGeneralCredParamValue> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteGeneralCredParamValueDao(ConnectionSource source,
                                           Class<ORMLiteBufferGeneralCredParamValue> clazz) throws SQLException {
        super(source, clazz);
    }

    public ORMLiteGeneralCredParamValueDao(ConnectionSource source,
                                           DatabaseTableConfig<ORMLiteBufferGeneralCredParamValue> config) throws SQLException {
        super(source, config);
    }

    @SneakyThrows
    public int deleteAll(ORMLiteBufferGeneralCredParamType type) {
        // BaseDaoImpl.delete(Collection) deletes these rows by id and returns how many were
        // removed.
        return delete(type.getForeignValues());
    }

    @SneakyThrows
    public int create(ORMLiteBufferGeneralCredParamType type, ORMLiteBufferGeneralCredParamValue[] values) {
        int result = 0;
        // A null or empty array returns 0 and issues no insert.
        if (values != null && values.length >= 1) {
            List<ORMLiteBufferGeneralCredParamValue> valueList = new ArrayList<ORMLiteBufferGeneralCredParamValue>(values.length);
            for (ORMLiteBufferGeneralCredParamValue value : values) {
                value.setParamtype(type);
                valueList.add(value);
            }
            // Returns the number of rows BaseDaoImpl inserted from the list, for example 4 for
            // four values.
            result = create(valueList);
        }
        return result;
    }
}
