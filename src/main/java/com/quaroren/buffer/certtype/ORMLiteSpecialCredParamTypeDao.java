/*
 * Stores and removes the parameter-type rows of special credential types, keyed by String id.
 * create points each param at its special cred type, inserts it, and passes its values to
 * valueDao. deleteAll(List) removes each param's values before the params that refer to the given
 * types; deleteAll() empties the value table and then this table. valueDao must be set through
 * setValueDao first. count, paramCount and result are shared across every create call on this
 * instance.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Keep
public class ORMLiteSpecialCredParamTypeDao extends BaseDaoImpl<ORMLiteBufferSpecialCredParamType, String> {
    private ORMLiteSpecialCredParamValueDao valueDao;
    /**
     * count and paramCount are never reset, so the totals they feed into result grow with each
     * create call.
     */
    int count = 0;
    int paramCount = 0;
    /**
     * A single array is reused for every call. Slot 0 holds inserted params and slot 1 holds
     * inserted values.
     */
    int[] result;


    public ORMLiteSpecialCredParamTypeDao(Class<ORMLiteBufferSpecialCredParamType> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteSpecialCredParamTypeDao(ConnectionSource source,
                                          Class<ORMLiteBufferSpecialCredParamType> clazz) throws SQLException {
        super(source, clazz);
    }

    public ORMLiteSpecialCredParamTypeDao(ConnectionSource source,
                                          DatabaseTableConfig<ORMLiteBufferSpecialCredParamType> config) throws SQLException {
        super(source, config);
    }

    @SneakyThrows
    public int deleteAll(List<ORMLiteBufferSpecialCredType> certTypes) {
        Iterator certTypeIterator = certTypes.iterator();
        Iterator paramIterator;
        while (certTypeIterator.hasNext()) {
            // Value rows for each param are removed first, while the loaded param still exposes
            // its foreign values.
            paramIterator = ((ORMLiteBufferSpecialCredType) certTypeIterator.next()).getForeignParams().iterator();
            while (paramIterator.hasNext()) {
                valueDao.deleteAll((ORMLiteBufferSpecialCredParamType) paramIterator.next());
            }
        }
        DeleteBuilder<ORMLiteBufferSpecialCredParamType, String> deleteBuilder = deleteBuilder();
        // Deletes param rows whose certtype_pid refers to any special cred type in the list.
        deleteBuilder.where().in("certtype_pid", certTypes);
        return deleteBuilder.delete();
    }

    @SneakyThrows
    public void deleteAll() {
        // Both builders lack a where clause: every value row is deleted, then every param row.
        valueDao.deleteBuilder().delete();
        deleteBuilder().delete();
    }

    @SneakyThrows
    public int[] create(ORMLiteBufferSpecialCredType certType, Set<ORMLiteBufferSpecialCredParamType> params) {
        if (result == null) {
            result = new int[2];
        }
        if (params != null) {
            Iterator iterator = params.iterator();
            while (iterator.hasNext()) {
                ORMLiteBufferSpecialCredParamType type = (ORMLiteBufferSpecialCredParamType) iterator.next();
                type.setCerttype(certType);
                this.count += create(type);
                // Example: two params with one value each on a fresh instance add 2 to count and 2
                // to paramCount, so the returned array is {2, 2}.
                this.paramCount += this.valueDao.create(type, type.getValues());
            }
            if (this.count > 0) {
                result[0] = this.count;
            }
            if (this.paramCount > 0) {
                result[1] = this.paramCount;
            }
        }
        return result;
    }

    public void setValueDao(ORMLiteSpecialCredParamValueDao valueDao) {
        this.valueDao = valueDao;
    }
}
