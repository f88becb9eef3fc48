/*
 * Stores the position rows that certificate templates point to. The template DAO receives an
 * instance through setPhotoPositionInfoDao and writes or deletes rows here before its own. Both
 * create overrides simply pass to the base implementation, with SneakyThrows letting SQLException
 * escape undeclared.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;
import lombok.SneakyThrows;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;

@Keep
public class ORMLiteBufferCertificateTemplatePositionDao extends BaseDaoImpl<ORMLiteBufferCertificateTemplatePositionEntity, Integer> {

    public ORMLiteBufferCertificateTemplatePositionDao(Class<ORMLiteBufferCertificateTemplatePositionEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferCertificateTemplatePositionDao(ConnectionSource connectionSource, Class<ORMLiteBufferCertificateTemplatePositionEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferCertificateTemplatePositionDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCertificateTemplatePositionEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * The template DAO calls this when inserting a template that has a position.
     */
    @Override
    @SneakyThrows
    public int create(ORMLiteBufferCertificateTemplatePositionEntity data) {
        return super.create(data);
    }

    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferCertificateTemplatePositionEntity> datas) {
        return super.create(datas);
    }
}
