/*
 * Reads and writes the flat district table, whose rows hold a code, a parentCode and an optional
 * baiduCode. It extends ORMLite's BaseDaoImpl with lookups by code, by parent and by baiduCode,
 * plus bulk create, upsert and delete helpers. The tree is navigated through parentCode values
 * alone: rows with a null parentCode are top level, and children are rows whose parentCode equals
 * a row's code. Methods marked with Lombok's @SneakyThrows let SQLException escape without
 * declaring it. The count field is shared state that createEntity's batch callback adds to.
 */
package com.quaroren.buffer.district;

import android.support.annotation.Keep;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;

/**
 * 行政区划字典Dao操作类
 */
@Keep
public class ORMLiteCredHandlingDistrictDao extends BaseDaoImpl<ORMLiteCredHandlingDistrictEntity, Integer> {
    private final static String TAG = ORMLiteCredHandlingDistrictDao.class.getSimpleName();
    /**
     * An instance field so the anonymous Callable in createEntity can add to it; it is reset at
     * the start of each createEntity call and holds that call's total.
     */
    private int count;

    /**
     * The three constructors mirror BaseDaoImpl's, so ORMLite can build this DAO from the entity's
     * daoClass attribute.
     */
    public ORMLiteCredHandlingDistrictDao(Class<ORMLiteCredHandlingDistrictEntity> clas) throws SQLException {
        super(clas);
    }

    public ORMLiteCredHandlingDistrictDao(ConnectionSource connectionSource, Class<ORMLiteCredHandlingDistrictEntity> clas) throws SQLException {
        super(connectionSource, clas);
    }

    public ORMLiteCredHandlingDistrictDao(
            ConnectionSource connectionSource,
            DatabaseTableConfig<ORMLiteCredHandlingDistrictEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * 获取所有省级行政区
     */
    @SneakyThrows
    public List<ORMLiteCredHandlingDistrictEntity> getProvinceDistrictList() {
        QueryBuilder<ORMLiteCredHandlingDistrictEntity, Integer> queryBuilder =
                this.queryBuilder();
        // Top-level rows are those stored with a null parentCode.
        queryBuilder.where().isNull(ORMLiteCredHandlingDistrictEntity.PARENT_CODE);
        List<ORMLiteCredHandlingDistrictEntity> provinceList = this.query(queryBuilder.prepare());

        return provinceList;
    }

    /**
     * 获取行政区划子集表
     */
    @SneakyThrows
    public List<ORMLiteCredHandlingDistrictEntity> getDistrictChildList(String parentCode) {
        QueryBuilder<ORMLiteCredHandlingDistrictEntity, Integer> qb =
                queryBuilder();
        qb.where().eq(ORMLiteCredHandlingDistrictEntity.PARENT_CODE, parentCode);

        List<ORMLiteCredHandlingDistrictEntity> childList = query(qb.prepare());
        // The parent row is read only to build display names. With a parent named "X", a child
        // named "Y" gets simpleAllName "X Y"; without a parent row, each child gets just its own
        // name. The names are set on the returned objects only and are not written back.
        ORMLiteCredHandlingDistrictEntity current = getDistrict(parentCode);

        for (ORMLiteCredHandlingDistrictEntity dis : childList) {
            if (current == null)
                dis.setSimpleAllName(dis.getName());
            else
                dis.setSimpleAllName(current.getName() + " " + dis.getName());
        }
        return childList;
    }

    /**
     * 根据code获取行政区
     */
    @SneakyThrows
    public ORMLiteCredHandlingDistrictEntity getDistrict(String curNodeId) {
        ORMLiteCredHandlingDistrictEntity current = null;
        // A null code returns null without querying; since code is the id column at most one row
        // matches, and the first row is taken.
        if (curNodeId != null) {
            QueryBuilder<ORMLiteCredHandlingDistrictEntity, Integer> queryBuilderCur =
                    this.queryBuilder();
            queryBuilderCur.where().eq(ORMLiteCredHandlingDistrictEntity.CODE, curNodeId);
            List<ORMLiteCredHandlingDistrictEntity> crnDis = this.query(queryBuilderCur.prepare());
            if (crnDis != null && !crnDis.isEmpty())
                current = crnDis.get(0);
        }
        return current;
    }

    @SneakyThrows
    public ORMLiteCredHandlingDistrictEntity getCodeDistrictFormBaiduCode(String baiduCode) {
        QueryBuilder<ORMLiteCredHandlingDistrictEntity, Integer> queryBuilder =
                this.queryBuilder();
        // Several rows could carry the same baiduCode; only the first returned row is used, and no
        // match yields null.
        queryBuilder.where().eq(ORMLiteCredHandlingDistrictEntity.BAIDUCODE, baiduCode);
        List<ORMLiteCredHandlingDistrictEntity> districtList = this.query(queryBuilder.prepare());
        ORMLiteCredHandlingDistrictEntity district = null;

        if (districtList != null && !districtList.isEmpty()) {
            district = districtList.get(0);
        }
        return district;
    }

    /**
     * 更新给定节点的子集节点列表，不删除原有节点
     *
     * @param parentCode 父级节点CODE
     * @param childList  父节点所有子集节点列表
     */
    public void updateDistrictChilds(String parentCode, List<ORMLiteCredHandlingDistrictEntity> childList) throws SQLException {
        // If parentCode has no row, writeSet leaves the children's parentCode as it was. childList
        // must not be null, because the loop below iterates it directly.
        ORMLiteCredHandlingDistrictEntity currentParent = getDistrict(parentCode);

        writeSet(currentParent, childList);
        for (ORMLiteCredHandlingDistrictEntity dis : childList) {
            // createOrUpdate keys on the code id column, so an existing child is overwritten
            // rather than duplicated, and children missing from the list are kept.
            Dao.CreateOrUpdateStatus status = createOrUpdate(dis);
            Log.w(TAG, "add childs:" + (status.isCreated() ? "create" : "update"));
        }
    }

    /**
     * 批量插入实体，返回插入的记录数
     */
    @SneakyThrows
    public int createEntity(final List<ORMLiteCredHandlingDistrictEntity> list) {
        // Reset before the batch so the result counts only this call's inserts; a null list
        // returns 0.
        count = 0;
        if (list == null)
            return count;
        // callBatchTasks runs all inserts as one batch. create returns the rows inserted for each
        // entity, and these are summed into count, so three new entities give 3.
        callBatchTasks(new Callable() {


            @Override
            public Object call() throws Exception {
                return createAll();
            }

            public Void createAll() throws SQLException {
                for (ORMLiteCredHandlingDistrictEntity entity : list) {
                    count += create(entity);
                }
                return null;
            }
        });
        return count;
    }

    @SneakyThrows
    public void createOrUpdateEntity(final List<ORMLiteCredHandlingDistrictEntity> list) {
        // Upserts each entity by its code inside a single batch and returns nothing.
        callBatchTasks(new Callable() {

            @Override
            public Object call() throws SQLException {
                return createAll();
            }

            public Void createAll() throws SQLException {
                for (ORMLiteCredHandlingDistrictEntity entity : list) {
                    createOrUpdate(entity);
                }
                return null;
            }
        });
    }

    /**
     * Only parentCode is rewritten, to the parent row's code; a null list or an unknown parent
     * leaves the children untouched.
     */
    private void writeSet(ORMLiteCredHandlingDistrictEntity currentParent, List<ORMLiteCredHandlingDistrictEntity> childList) {
        if (childList == null || currentParent == null)
            return;
        for (ORMLiteCredHandlingDistrictEntity dis : childList) {
            dis.setParentCode(currentParent.getCode());
        }
    }


    /**
     * 保存百度行政区划代码
     *
     * @param baiduCode           百度行政区划代码
     * @param currentDistrictNode 给定的Sq行政区划对象
     * @return 节点为空返回false；否则保存后返回true
     */
    @SneakyThrows
    public boolean insertBaiduCode(String baiduCode, ORMLiteCredHandlingDistrictEntity currentDistrictNode) {
        // baiduCode is set on the node first, so a newly created row stores it. When a row with
        // the same code already exists, only that row's baiduCode is updated and the node's other
        // fields are discarded. The catch only rethrows, so SQLException propagates through
        // @SneakyThrows.
        try {
            if (currentDistrictNode == null)
                return false;
            currentDistrictNode.setBaiduCode(baiduCode);
            String code = currentDistrictNode.getCode();
            ORMLiteCredHandlingDistrictEntity current = getDistrict(code);

            if (current == null) {
                create(currentDistrictNode);
            } else {
                current.setBaiduCode(currentDistrictNode.getBaiduCode());
                update(current);
            }


            return true;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * 删除方法
     */
    @SneakyThrows
    public int deleteAll() {
        // Deletes every row and returns the number removed.
        DeleteBuilder<ORMLiteCredHandlingDistrictEntity, Integer> db = deleteBuilder();

        return db.delete();
    }

    /**
     * 删除父节点下所有子节点
     *
     * @param parentCode 父节点code
     */
    @SneakyThrows
    public int delete(String parentCode) {
        DeleteBuilder<ORMLiteCredHandlingDistrictEntity, Integer> deleteBuilder =
                deleteBuilder();

        // Removes only rows whose parentCode matches; grandchildren keep their rows.
        deleteBuilder.where().eq(ORMLiteCredHandlingDistrictEntity.PARENT_CODE, parentCode);
        return deleteBuilder.delete();
    }

}
