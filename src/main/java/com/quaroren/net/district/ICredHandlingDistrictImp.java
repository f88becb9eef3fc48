/*
 * Read-only bean for one district: code, names, parent code, level and enabled flag. It has only
 * getters, so its fields come from reflection or stay at their defaults.
 */
package com.quaroren.net.district;

/**
 * Gson bean of a cert-handling district: {code,name,standardName,parentCode,level,enabled}.
 */
public class ICredHandlingDistrictImp {

    private String code;
    private String name;
    private String standardName;
    /**
     * Refers to another district by its code; the class stores the link but does not resolve it.
     */
    private String parentCode;
    private int level;
    private boolean enabled;

    public ICredHandlingDistrictImp() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
