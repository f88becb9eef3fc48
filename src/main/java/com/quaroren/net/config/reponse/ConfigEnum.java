/*
 * Lists the known config names. Each constant carries the key string that getConfigKey returns.
 */
package com.quaroren.net.config.reponse;

/**
 * config 配置的枚举类
 */
public enum ConfigEnum {

    SCAN_URL("ScanUrl");

    private String key;

    ConfigEnum(String key){
        this.key = key;
    }

    public String getConfigKey() {
        return key;
    }
}
