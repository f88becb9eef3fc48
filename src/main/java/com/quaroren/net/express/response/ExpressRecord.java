/*
 * Builds a local express record by copying eight fields from an ExpressItem at construction; the
 * fields are set nowhere else, and id is the only value read back out.
 */
package com.quaroren.net.express.response;

import com.quaroren.access.sdk.product.ExpressItem;

/**
 * <p>Description: 快递记录</p>
 */
public class ExpressRecord {

    /**
     * id
     */
    private long id;

    /**
     * core id
     */
    private int coreId;

    /**
     * 名称
     */
    private String name;

    /**
     * 头衔
     */
    private String title;

    /**
     * 命名空间
     */
    private long namespaceId;

    /**
     * 排序
     */
    private int sort;

    /**
     * 是否开启
     */
    private boolean enabled;

    /**
     * 备注
     */
    private String remark;

    /**
     * A null item is accepted and leaves every field at its default, so id stays 0, name and
     * remark stay null, and enabled stays false.
     */
    public ExpressRecord(ExpressItem express) {
        if (express != null) {
            this.id = express.getId();
            this.coreId = express.getCoreId();
            this.name = express.getName();
            this.title = express.getTitle();
            this.namespaceId = express.getNamespaceId();
            this.sort = express.getSort();
            this.enabled = express.isEnabled();
            this.remark = express.getRemark();
        }
    }

    public long getId() {
        return id;
    }
}
