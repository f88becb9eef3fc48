/*
 * Read-only record of an express company exposed through ExpressItem. Gson builds it with the
 * no-argument constructor and then fills the private fields by reflection, because the class has
 * no setters.
 */
package com.quaroren.net.express;

import com.quaroren.access.sdk.product.ExpressItem;

/**
 * Gson bean of an express company.
 */
public class IExpressCompanyInfoImp implements ExpressItem {

    private long id;
    private long namespaceId;
    private int coreId;
    private String title;
    private String name;
    private String remark;
    private boolean enabled;
    private int sort;

    /**
     * Gson needs this constructor to create the instance before it sets the fields.
     */
    public IExpressCompanyInfoImp() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getNamespaceId() {
        return namespaceId;
    }

    @Override
    public int getCoreId() {
        return coreId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getSort() {
        return sort;
    }

}
