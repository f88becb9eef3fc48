/*
 * Queries enabled general credential types by baseId and saves or clears them along with their
 * params. create inserts each non-null type directly, with no Callable wrapper, and hands the
 * type's params to paramTypeDao. deleteAll clears params and values through paramTypeDao before
 * this table. setParamTypeDao must be called before create or deleteAll.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

@Keep
public class ORMLiteGeneralCredTypeDao extends BaseDaoImpl<ORMLiteBufferGeneralCredType, Integer> {
    private static final String TAG = "ORMLiteGeneralCredTypeDao";
    private ORMLiteGeneralCredParamTypeDao paramTypeDao;

    public ORMLiteGeneralCredTypeDao(Class<ORMLiteBufferGeneralCredType> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteGeneralCredTypeDao(ConnectionSource connectionSource,
                                     Class<ORMLiteBufferGeneralCredType> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteGeneralCredTypeDao(ConnectionSource connection, DatabaseTableConfig<ORMLiteBufferGeneralCredType> tableConfig) throws SQLException {
        super(connection, tableConfig);
    }

    @SneakyThrows
    public List<ORMLiteBufferGeneralCredType> queryNotInBaseIds(List<String> baseIds, boolean isEnable) {
        QueryBuilder<ORMLiteBufferGeneralCredType, Integer> queryBuilder = queryBuilder();
        // Returns types whose baseId is outside the list and whose isEnable equals the given flag.
        queryBuilder.where().notIn("baseId", baseIds).and().eq("isEnable", isEnable);
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferGeneralCredType> queryCredTypeByDistrictCodeAndBaseId(String baseId) {
        QueryBuilder<ORMLiteBufferGeneralCredType, Integer> queryBuilder = queryBuilder();
        // Filters only on baseId and isEnable = true; no district column is used.
        queryBuilder.where().eq("baseId", baseId).and().eq("isEnable", true);
        return query(queryBuilder.prepare());
    }


    /**
     * resultCount keeps the array from the last paramTypeDao.create call, and count is never
     * reset, so create returns a total across calls on this instance.
     */
    int[] resultCount;
    int count;

    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferGeneralCredType> categories) {
        for (ORMLiteBufferGeneralCredType category : categories) {
            if (category != null) {
                count += create(category);
                // The type row is inserted before its params, which setCerttype in paramTypeDao
                // points at it.
                resultCount = paramTypeDao.create(category, category.getParams());
            }
        }
        return count;
    }

    @SneakyThrows
    public void deleteAll() {
        // Params and values go first, then the unfiltered delete removes every general cred type
        // row.
        paramTypeDao.deleteAll();
        deleteBuilder().delete();
    }

    public void setParamTypeDao(ORMLiteGeneralCredParamTypeDao paramTypeDao) {
        this.paramTypeDao = paramTypeDao;
    }
}
