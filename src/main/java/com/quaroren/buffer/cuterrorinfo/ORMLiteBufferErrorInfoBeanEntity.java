/*
 * ORMLite entity for the buf_error_info table, holding one error's reason, standard image, guide
 * link and guide title under a generated integer id. Its rows are written and removed through
 * ORMLiteErrorInfoBeanDao. A row of ORMLiteBufferErrorInfoBeansEntity points at one of these rows
 * through its value_id foreign column.
 */
package com.quaroren.buffer.cuterrorinfo;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * function :错误异常的bean实体类
 */


@DatabaseTable(tableName = "buf_error_info",daoClass = ORMLiteErrorInfoBeanDao.class)
public class ORMLiteBufferErrorInfoBeanEntity {
    /**
     * ORMLite assigns this id on insert, and the value_id column of buf_error_info_beans stores it
     * to reference the row.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private int id;

    /**
     * Mapped to the errorCode column; this class only exposes a setter for it, so reading it back
     * goes through ORMLite's own field access.
     */
    @DatabaseField(columnName = "errorCode")
    @Keep
    private int errorCode;

    @DatabaseField
    @Keep
    private String reason;

    /** 标准图片*/
    @DatabaseField
    @Keep
    private String typicalImg;

    /** 指南图链接*/
    @DatabaseField
    @Keep
    private String guideUrl;

    /** 指南标题*/
    @DatabaseField
    @Keep
    private String guideTitle;


    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTypicalImg() {
        return typicalImg;
    }

    public void setTypicalImg(String typicalImg) {
        this.typicalImg = typicalImg;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
