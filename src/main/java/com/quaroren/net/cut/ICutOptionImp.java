/*
 * Read-only bean for a crop option (id, code, domain and enabled flag), exposed through
 * DomainConfig.
 */
package com.quaroren.net.cut;

import com.quaroren.access.sdk.domain.DomainConfig;

/**
 * Gson bean of a crop option {id,code,domain,enabled}.
 */
public class ICutOptionImp implements DomainConfig {

    private long id;
    private String code;
    private String domain;
    /**
     * Defaults to false when not filled in, so a missing flag reads as disabled.
     */
    private boolean enabled;

    public ICutOptionImp() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}
