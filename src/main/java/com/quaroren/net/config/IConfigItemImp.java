/*
 * Read-only bean for one config entry (domain, key and value), exposed through the DomainKeyValue
 * interface.
 */
package com.quaroren.net.config;

import com.quaroren.keyvalue.DomainKeyValue;

/**
 * Gson bean of a config item {domain,key,value}.
 */
public class IConfigItemImp implements DomainKeyValue {

    /**
     * There are no setters, so these fields can only be filled reflectively, such as by Gson;
     * otherwise they stay null.
     */
    private String domain;
    private String key;
    private String value;

    public IConfigItemImp() {
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

}
