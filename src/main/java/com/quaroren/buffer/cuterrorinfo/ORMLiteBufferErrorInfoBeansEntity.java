/*
 * ORMLite entity for buf_error_info_beans, which pairs an error code and a version string with one
 * ORMLiteBufferErrorInfoBeanEntity row. The value field is stored as that row's id in value_id,
 * and foreignAutoRefresh makes ORMLite load the full referenced row whenever this entity is read.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * function :错误异常的bean实体类
 */

@DatabaseTable(tableName = "buf_error_info_beans",daoClass = ORMLiteErrorInfoBeansDao.class)
public class ORMLiteBufferErrorInfoBeansEntity {
    @DatabaseField(generatedId = true)
    @Keep
    private int id;
    @DatabaseField
    @Keep
    private String version;
    /**
     * The column is named errorcode in lower case, and queryByErrorCode in
     * ORMLiteErrorInfoBeansDao matches on that exact string.
     */
    @DatabaseField(columnName = "errorcode")
    @Keep
    private int errorCode;

    @DatabaseField(columnName="value_id",foreign=true,foreignAutoRefresh=true)
    @Keep
    private ORMLiteBufferErrorInfoBeanEntity value;



    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ORMLiteBufferErrorInfoBeanEntity getValue() {
        return value;
    }

    public void setValue(ORMLiteBufferErrorInfoBeanEntity value) {
        this.value = value;
    }
}
