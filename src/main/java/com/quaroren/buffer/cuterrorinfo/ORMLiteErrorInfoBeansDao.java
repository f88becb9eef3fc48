/*
 * DAO for buf_error_info_beans rows that keeps each row's referenced
 * ORMLiteBufferErrorInfoBeanEntity in step with it. Creating or deleting a row first creates or
 * deletes its value through a second DAO. That second DAO is not built here: setDao must be given
 * it before any create or delete, or beanDao is still null. queryByErrorCode reads back the first
 * row stored for an error code.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @function  错误异常的dao类
 */
@Keep
public class ORMLiteErrorInfoBeansDao extends BaseDaoImpl<ORMLiteBufferErrorInfoBeansEntity, Integer>{
    private ORMLiteErrorInfoBeanDao beanDao;

    public ORMLiteErrorInfoBeansDao(Class<ORMLiteBufferErrorInfoBeansEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteErrorInfoBeansDao(ConnectionSource connectionSource, Class<ORMLiteBufferErrorInfoBeansEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteErrorInfoBeansDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferErrorInfoBeansEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    @SneakyThrows
    public int create(ORMLiteBufferErrorInfoBeansEntity data) {
        // The value row is inserted first so that ORMLite has its generated id to write into
        // value_id when this row goes in.
        beanDao.create(data.getValue());
        return super.create(data);
    }


    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferErrorInfoBeansEntity> data) {
        // All values are collected and inserted as one batch before the rows that reference them,
        // for the same id reason as the single create.
        List<ORMLiteBufferErrorInfoBeanEntity> beanEntities = new ArrayList<>();
        for (ORMLiteBufferErrorInfoBeansEntity entity:data){
            beanEntities.add(entity.getValue());
        }
        beanDao.create(beanEntities);
        return super.create(data);
    }

    @Override
    @SneakyThrows
    public int delete(ORMLiteBufferErrorInfoBeansEntity data) {
        // The referenced value row is removed first, then the base delete removes this row by its
        // id.
        beanDao.delete(data.getValue());
        return super.delete(data);
    }

    public ORMLiteBufferErrorInfoBeansEntity queryByErrorCode(int errorCode) throws SQLException {
        // When several rows share the code, the first one the query returns is used; null comes
        // back when none match.
        List<ORMLiteBufferErrorInfoBeansEntity> beansEntities = queryBuilder().where().eq("errorcode",errorCode).query();
        if (beansEntities != null && !beansEntities.isEmpty()){
            return beansEntities.get(0);
        }
        return null;
    }

    /**
     * Must be called before create or delete, since those methods use this DAO.
     */
    public void setDao(ORMLiteErrorInfoBeanDao beanDao) {
        this.beanDao = beanDao;
    }
}
