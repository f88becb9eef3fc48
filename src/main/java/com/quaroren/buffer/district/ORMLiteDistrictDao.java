/*
 * Reads and writes the district table, whose entities hold both a parentCode and a parent object,
 * and fills in the ancestry when reading. getDistrict loads a row and then recursively loads each
 * parentCode, so one call issues one query per level. getCodeDistrictFormBaiduCode and
 * getDistrictChildList reuse it to attach parents. Column names are string literals here, so they
 * must stay in step with ORMLiteDistrictEntity's columns. As in ORMLiteCredHandlingDistrictDao,
 * @SneakyThrows lets SQLException escape undeclared.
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

import lombok.SneakyThrows;

/**
 * 行政区划字典Dao操作类
 */
@Keep
public class ORMLiteDistrictDao extends BaseDaoImpl<ORMLiteDistrictEntity, Integer> {
    private final static String TAG = "ORMLiteDistrictDao";

    public ORMLiteDistrictDao(Class<ORMLiteDistrictEntity> clas) throws SQLException {
        super(clas);
    }

    public ORMLiteDistrictDao(ConnectionSource connectionSource, Class<ORMLiteDistrictEntity> clas) throws SQLException {
        super(connectionSource, clas);
    }

    public ORMLiteDistrictDao(
            ConnectionSource connectionSource,
            DatabaseTableConfig<ORMLiteDistrictEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * 获取所有省级行政区
     */
    @SneakyThrows
    public List<ORMLiteDistrictEntity> getProvinceDistrictList() {
        QueryBuilder<ORMLiteDistrictEntity, Integer> queryBuilder =
                this.queryBuilder();
        queryBuilder.where().isNull("parentCode");
        List<ORMLiteDistrictEntity> provinceList = this.query(queryBuilder.prepare());

        return provinceList;
    }

    /**
     * 获取行政区划子集表
     */
    @SneakyThrows
    public List<ORMLiteDistrictEntity> getDistrictChildList(String parentCode) {

        QueryBuilder<ORMLiteDistrictEntity, Integer> qb = queryBuilder();
        // Every child gets the same parent instance, which already carries its ancestry from
        // getDistrict; when there is no parent row, the children are returned without one.
        qb.where().eq("parentCode", parentCode);
        List<ORMLiteDistrictEntity> districts = query(qb.prepare());
        ORMLiteDistrictEntity parent = getDistrict(parentCode);
        if (parent != null) {
            for (ORMLiteDistrictEntity c : districts) {
                c.setParent(parent);
            }
        }
        return districts;
    }

    /**
     * 根据code获取行政区，并逐级关联其上级行政区
     */
    @SneakyThrows
    public ORMLiteDistrictEntity getDistrict(String curNodeId) {
        ORMLiteDistrictEntity current = null;
        // Recursion ends at a null parentCode or a code with no row. For example, county, city and
        // province rows cost three queries, and the province's parent stays null.
        if (curNodeId != null) {
            QueryBuilder<ORMLiteDistrictEntity, Integer> queryBuilderCur =
                    this.queryBuilder();
            queryBuilderCur.where().eq("code", curNodeId);
            List<ORMLiteDistrictEntity> crnDis = this.query(queryBuilderCur.prepare());
            if (crnDis != null && !crnDis.isEmpty()) {
                ORMLiteDistrictEntity parent = getDistrict(crnDis.get(0).getParentCode());
                crnDis.get(0).setParent(parent);
                current = crnDis.get(0);
            }
        }
        return current;
    }

    @SneakyThrows
    public ORMLiteDistrictEntity getCodeDistrictFormBaiduCode(String baiduCode) {
        QueryBuilder<ORMLiteDistrictEntity, Integer> queryBuilder =
                this.queryBuilder();
        // Only the first match is used, and its ancestry is attached exactly as getDistrict does.
        queryBuilder.where().eq("baiducode", baiduCode);
        List<ORMLiteDistrictEntity> districtList = this.query(queryBuilder.prepare());
        ORMLiteDistrictEntity district = null;

        if (districtList != null && !districtList.isEmpty()) {
            ORMLiteDistrictEntity parent = getDistrict(districtList.get(0).getParentCode());
            districtList.get(0).setParent(parent);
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
    public void updateDistrictChilds(String parentCode, List<ORMLiteDistrictEntity> childList) throws SQLException {
        // The looked-up parent already carries its ancestry, and writeSet links each child to it
        // as an object as well as by code.
        ORMLiteDistrictEntity currentParent = getDistrict(parentCode);

        writeSet(currentParent, childList);
        for (ORMLiteDistrictEntity dis : childList) {
            Dao.CreateOrUpdateStatus status = createOrUpdate(dis);
            Log.w(TAG, "add childs:" + (status.isCreated() ? "create" : "update"));
        }
    }

    private void writeSet(ORMLiteDistrictEntity currentParent, List<ORMLiteDistrictEntity> childList) {
        if (childList == null || currentParent == null)
            return;
        for (ORMLiteDistrictEntity dis : childList) {
            // Both the object link and the parentCode value are set, so the in-memory tree and the
            // stored column agree.
            dis.setParent(currentParent);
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
    public boolean insertBaiduCode(String baiduCode, ORMLiteDistrictEntity currentDistrictNode) {
        try {
            if (currentDistrictNode == null)
                return false;
            currentDistrictNode.setBaiduCode(baiduCode);
            String code = currentDistrictNode.getCode();
            ORMLiteDistrictEntity current = getDistrict(code);

            // A new node is created, then its parent is inserted only if no row with the parent's
            // id exists; ancestors above the parent are not inserted. An existing node only gets
            // its baiduCode updated.
            if (current == null) {
                ORMLiteDistrictEntity parent = currentDistrictNode.getParent();
                if (parent == null){
                    create(currentDistrictNode);
                }
                  else {
                   create(currentDistrictNode);
                   createIfNotExists(parent);
               }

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
        DeleteBuilder<ORMLiteDistrictEntity, Integer> db = deleteBuilder();

        // Deletes every row and returns the number removed.
        return db.delete();
    }

    /**
     * 删除父节点下所有子节点
     *
     * @param parentCode 父节点code
     */
    @SneakyThrows
    public int delete(String parentCode) {
        DeleteBuilder<ORMLiteDistrictEntity, Integer> deleteBuilder =
                deleteBuilder();

        // Removes only direct children of parentCode; deeper descendants keep their rows.
        deleteBuilder.where().eq("parentCode", parentCode);
        return deleteBuilder.delete();
    }

}
