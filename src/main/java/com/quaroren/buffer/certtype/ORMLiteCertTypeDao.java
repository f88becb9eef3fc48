/*
 * Queries, saves and deletes district cert types, and handles each type's param rows through
 * paramTypeDao. Most queries filter on some mix of district, baseId, credTypeId and a null
 * parent_pid. create inserts each cert type, then hands its params to paramTypeDao, which in turn
 * saves their values. The two delete overloads load the matching types, delete their params and
 * values through paramTypeDao, and then delete the types with the same filter. setParamTypeDao
 * must be called before create or either delete.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;
import lombok.SneakyThrows;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.LazyForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@Keep
public class ORMLiteCertTypeDao extends BaseDaoImpl<ORMLiteBufferDistrictCertTypes, Integer> {
    private ORMLiteCertParamTypeDao paramTypeDao;

    public ORMLiteCertTypeDao(Class<ORMLiteBufferDistrictCertTypes> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteCertTypeDao(ConnectionSource connectionSource,
                              Class<ORMLiteBufferDistrictCertTypes> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteCertTypeDao(ConnectionSource connection, DatabaseTableConfig<ORMLiteBufferDistrictCertTypes> tableConfig) throws SQLException {
        super(connection, tableConfig);
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfNotDistrict() {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Returns only rows that have neither a district nor a parent, which is the top-level set
        // not tied to any district.
        queryBuilder.where().isNull("district").and().isNull("parent_pid");
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> queryAllCertTypes() {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Returns one row per distinct baseId; SQLite fills the other columns from one row of each
        // group.
        queryBuilder.groupBy("baseId");
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfBaseIdAndDistrict(String baseId, String districtCode) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("district", districtCode).and().eq("baseId", baseId);
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfBaseIdAndDistrictIsNull(String baseId) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("baseId", baseId).and().isNull("district");
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfCerttypeIdAndDistrict(String districtCode) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Unlike the overload that takes credTypeId, this one filters on district and a null
        // parent_pid only.
        queryBuilder.where().eq("district", districtCode).and().isNull("parent_pid");
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesNotInBaseIdList(List<String> baseIds) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Returns every cert type whose baseId is not in the given list.
        queryBuilder.where().notIn("baseId", baseIds);
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfCerttypeIdAndDistrict(long credTypeId, String districtCode) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("district", districtCode).and().eq("credTypeId", credTypeId);
        return query(queryBuilder.prepare());
    }

    @SneakyThrows
    public List<ORMLiteBufferDistrictCertTypes> certTypesOfCerttypeIdAndDistrictIsNull(long credTypeId) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Matches rows for the cred type id that have no district, the district-less counterpart
        // of the method above.
        queryBuilder.where().eq("credTypeId", credTypeId).and().isNull("district");
        return query(queryBuilder.prepare());
    }

    /**
     * resultCount holds the array from the last paramTypeDao.create call, which is that DAO's
     * single running-total array. It stays null until a non-null cert type has been saved on this
     * instance. count is never reset, so create returns a total across calls.
     */
    int[] resultCount;
    int count;
    @Override
    @SneakyThrows
    public int create(final Collection<ORMLiteBufferDistrictCertTypes> certTypes) {
        // Run directly rather than in callBatchTasks: the nested create(Collection) calls open
        // batches of their own, and ORMLite 5.1 on Android leaves a nested batch's transaction
        // open, which blocks every later use of the database.
        new Callable<Void>() {
            @Override public Void call() {
                return saveCertTypes();
            }

            @SneakyThrows
            public Void saveCertTypes() {
                for (ORMLiteBufferDistrictCertTypes type : certTypes) {
                    if (type != null) {
                        // Inside the anonymous Callable, create(type) resolves to this DAO's
                        // single-row create, because Callable declares no create method.
                        count += create(type);
                        // The cert type row is inserted before its params, and paramTypeDao.create
                        // points each param at it through setCerttype.
                        resultCount = paramTypeDao.create(type, type.getParams());
                    }
                }
                return null;
            }
        }.call();
        Log.w("ORMLiteCertTypeDao", " count : " + count);
        // Only totals from paramTypeDao are logged; they are not part of the return value.
        if (resultCount != null) {
            Log.w("ORMLiteCertTypeDao", " ORMLiteCertParamTypeDao count : " + resultCount[0] + " , paramCount : " + resultCount[1]);
        }
        return count;
    }

    @SneakyThrows
    public int delete(String districtCode) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("district", districtCode);

        // The matching types are loaded first because paramTypeDao.deleteAll walks each loaded
        // type's foreign params.
        List<ORMLiteBufferDistrictCertTypes> types = queryBuilder.query();
        for (ORMLiteBufferDistrictCertTypes type : types) {
            ForeignCollection<ORMLiteBufferCredParamType> params = type.getForeignParams();
            // Only lazy collections are touched: an iterator is opened and closed on each, and
            // eager or null collections are skipped.
            if (null != params && params instanceof LazyForeignCollection) {
                params.iteratorThrow().close();
            }
        }

        // Params and their values are removed before the cert type rows they point at.
        paramTypeDao.deleteAll(types);

        DeleteBuilder<ORMLiteBufferDistrictCertTypes, Integer> deleteBuilder = deleteBuilder();
        // Uses the same filter as the query, so the deleted rows are the ones whose children were
        // just removed.
        deleteBuilder.where().eq("district", districtCode);
        return delete(deleteBuilder.prepare());
    }

    @SneakyThrows
    public int delete(long credTypeId, String districtCode) {
        QueryBuilder<ORMLiteBufferDistrictCertTypes, Integer> queryBuilder = queryBuilder();
        // Same sequence as delete(String), narrowed to one credTypeId within the district.
        queryBuilder.where().eq("district", districtCode).and().eq("credTypeId", credTypeId);

        List<ORMLiteBufferDistrictCertTypes> types = queryBuilder.query();
        for (ORMLiteBufferDistrictCertTypes type : types) {
            ForeignCollection<ORMLiteBufferCredParamType> params = type.getForeignParams();
            if (null != params && params instanceof LazyForeignCollection) {
                params.iteratorThrow().close();
            }
        }

        paramTypeDao.deleteAll(types);

        DeleteBuilder<ORMLiteBufferDistrictCertTypes, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("district", districtCode).and().eq("credTypeId", credTypeId);
        return delete(deleteBuilder.prepare());
    }

    public void setParamTypeDao(ORMLiteCertParamTypeDao paramTypeDao) {
        this.paramTypeDao = paramTypeDao;
    }
}
