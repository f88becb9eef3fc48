/*
 * DAO for buf_error_info rows, built on ORMLite's BaseDaoImpl with its three constructors. The
 * create and delete overrides only delegate to the base class. Lombok's @SneakyThrows lets them
 * drop the checked SQLException from their signatures while still throwing it at run time, so
 * callers need no try/catch.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;

/**
 * @function  错误异常的dao类
 */
@Keep
public class ORMLiteErrorInfoBeanDao extends BaseDaoImpl<ORMLiteBufferErrorInfoBeanEntity, Integer>{


    public ORMLiteErrorInfoBeanDao(Class<ORMLiteBufferErrorInfoBeanEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteErrorInfoBeanDao(ConnectionSource connectionSource, Class<ORMLiteBufferErrorInfoBeanEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteErrorInfoBeanDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferErrorInfoBeanEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * The base create fills in the entity's generated id, which a referencing row then stores as
     * its foreign key.
     */
    @Override
    @SneakyThrows
    public int create(ORMLiteBufferErrorInfoBeanEntity data) {
        return super.create(data);
    }


    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferErrorInfoBeanEntity> data) {
        return super.create(data);
    }

    @Override
    @SneakyThrows
    public int delete(ORMLiteBufferErrorInfoBeanEntity data) {
        return super.delete(data);
    }
}
