/*
 * Stores and removes the parameter-type rows that belong to district cert types, keyed by String
 * id. create points each param at its owning cert type, inserts it, then passes the param's value
 * array to valueDao. deleteAll works in the other direction: it removes each param's values
 * through valueDao, then deletes the params that refer to the given cert types. valueDao must be
 * set through setValueDao before either method runs, or the value step throws
 * NullPointerException. count, paramCount and result are instance state shared by every create
 * call on the same DAO.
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
public class ORMLiteCertParamTypeDao extends BaseDaoImpl<ORMLiteBufferCredParamType, String> {
    private ORMLiteCertParamValueDao valueDao;
    /**
     * count and paramCount are never reset, so they carry running totals across all create calls
     * on this instance.
     */
    int count = 0;
    int paramCount = 0;
    /**
     * The same two-slot array is returned to every create caller. Slot 0 holds inserted params and
     * slot 1 holds inserted values.
     */
    int[] result;

    public ORMLiteCertParamTypeDao(Class<ORMLiteBufferCredParamType> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteCertParamTypeDao(ConnectionSource source,
                                   Class<ORMLiteBufferCredParamType> clazz) throws SQLException {
        super(source, clazz);
    }

    public ORMLiteCertParamTypeDao(ConnectionSource source,
                                   DatabaseTableConfig<ORMLiteBufferCredParamType> config) throws SQLException {
        super(source, config);
    }

    @SneakyThrows
    public int deleteAll(List<ORMLiteBufferDistrictCertTypes> certTypes) {
        // Value rows are deleted before their param rows, so each param is still loaded and its
        // foreign value collection can still be walked.
        Iterator<ORMLiteBufferDistrictCertTypes> certTypeIterator = certTypes.iterator();
        Iterator<ORMLiteBufferCredParamType> paramIterator;
        while (certTypeIterator.hasNext()) {
            paramIterator = certTypeIterator.next().getForeignParams().iterator();
            while (paramIterator.hasNext()) {
                valueDao.deleteAll(paramIterator.next());
            }
        }

        DeleteBuilder<ORMLiteBufferCredParamType, String> deleteBuilder = deleteBuilder();
        // Matches param rows whose certtype_pid foreign column refers to any cert type in the
        // list; the list holds entity objects, not ids.
        deleteBuilder.where().in("certtype_pid", certTypes);
        return deleteBuilder.delete();
    }

    @SneakyThrows
    public int[] create(ORMLiteBufferDistrictCertTypes certType, Set<ORMLiteBufferCredParamType> params) {
        // The array is allocated once and then reused, so earlier results stay in it between
        // calls.
        if (result == null) {
            result = new int[2];
        }
        if (params != null) {
            Iterator<ORMLiteBufferCredParamType> iterator = params.iterator();
            while (iterator.hasNext()) {
                ORMLiteBufferCredParamType type = iterator.next();
                type.setCerttype(certType);
                // setCerttype runs before the insert so the stored row carries the owning cert
                // type. Example: the first call gets two params with three values each, giving {2,
                // 6}; a later call with one param and one value gives {3, 7}.
                count += create(type);

                paramCount += valueDao.create(type, type.getValues());
            }
            // A slot is written only when its total is above zero, so a first call with null or
            // empty params returns {0, 0}.
            if (count > 0) {
                result[0] = count;
            }
            if (paramCount > 0) {
                result[1] = paramCount;
            }
        }
        return result;
    }

    public void setValueDao(ORMLiteCertParamValueDao valueDao) {
        this.valueDao = valueDao;
    }
}
