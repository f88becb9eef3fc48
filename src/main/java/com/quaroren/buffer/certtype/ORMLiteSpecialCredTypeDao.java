/*
 * ORMLite DAO for cached regional certificate types. It queries by district code together with the
 * enabled flag or with baseId, inserts types together with their parameter types, and deletes the
 * whole table. The insert and the delete both go through a separate parameter-type DAO, which must
 * be supplied by setParamTypeDao before either is used. deleteAll clears that DAO's rows before
 * its own rows.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * 描述：地区相关证件类型
 *
 */
@Keep
public class ORMLiteSpecialCredTypeDao extends BaseDaoImpl<ORMLiteBufferSpecialCredType, Integer> {

    /**
     * Added to by create(Collection) and returned from it. No method in this class resets it, so a
     * second call on the same instance returns a total that includes the first call's rows.
     */
    int count;

    /**
     * 地区证件类型参数dao
     */
    private ORMLiteSpecialCredParamTypeDao paramTypeDao;
    /**
     * Overwritten for each non-null type in create(Collection), so after the loop it holds only
     * the parameter-type DAO's result for the last such type.
     */
    int[] resultCount;

    public ORMLiteSpecialCredTypeDao(Class<ORMLiteBufferSpecialCredType> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteSpecialCredTypeDao(ConnectionSource connectionSource, Class<ORMLiteBufferSpecialCredType> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteSpecialCredTypeDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferSpecialCredType> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * 根据地区代码和是否可用进行证件类型查询
     * @param districtCode
     * @param isEnable
     * @return
     */
    public List<ORMLiteBufferSpecialCredType> queryCredTypeByDistrictCodeAndEnabled(String districtCode, boolean isEnable) throws SQLException {
        QueryBuilder<ORMLiteBufferSpecialCredType, Integer> queryBuilder = queryBuilder();
        Where<ORMLiteBufferSpecialCredType, Integer> where = queryBuilder.where();
        where.eq("districtCode", districtCode).and().eq("isEnable", isEnable);
        // Both conditions are ANDed, so a row must match the district and the given enabled flag;
        // no match gives an empty list.
        PreparedQuery<ORMLiteBufferSpecialCredType> query = queryBuilder.prepare();
        return query(query);
    }

    /**
     * 根据地区代码和baseId查询可用的证件类型
     * @param districtCode
     * @param baseId
     * @return
     */
    public List<ORMLiteBufferSpecialCredType> queryCredTypeByDistrictCodeAndBaseId(String districtCode, String baseId) throws SQLException {
        QueryBuilder<ORMLiteBufferSpecialCredType, Integer> queryBuilder = queryBuilder();
        Where<ORMLiteBufferSpecialCredType, Integer> where = queryBuilder.where();
        where.eq("districtCode", districtCode)
                .and().eq("baseId", baseId)
                .and().eq("isEnable", true);
        // Unlike the query above, the enabled condition is fixed to true, so disabled rows with a
        // matching district and baseId are never returned.
        PreparedQuery<ORMLiteBufferSpecialCredType> query = queryBuilder.prepare();
        return query(query);
    }

    @Override
    public int create(Collection<ORMLiteBufferSpecialCredType> data) throws SQLException {
        // Null entries in data are skipped; data itself must not be null.
        for(ORMLiteBufferSpecialCredType type: data) {
            if (type != null) {
                // The inherited single-row create returns the number of rows inserted, which is
                // added to count.
                count += create(type);
                // Parameter types are inserted after their owning type row has been created,
                // passing that type and its parameter array.
                resultCount = paramTypeDao.create(type, type.getParams());
            }
        }
        return count;
    }

    public void deleteAll() throws SQLException {
        // Child parameter types are removed first; then every type row is removed.
        paramTypeDao.deleteAll();
        DeleteBuilder<ORMLiteBufferSpecialCredType, Integer> deleteBuilder = deleteBuilder();
        // A DeleteBuilder with no where clause deletes every row in the table.
        deleteBuilder.delete();
    }

    /**
     * 设置特殊证件类型参数dao
     * @param paramTypeDao
     */
    public void setParamTypeDao(ORMLiteSpecialCredParamTypeDao paramTypeDao) {
        this.paramTypeDao = paramTypeDao;
    }
}
