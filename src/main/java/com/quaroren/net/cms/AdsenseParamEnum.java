/*
 * Five parameter keys, each exposing its lowercase string through getAdsenseParam; for example,
 * USERID returns "userid".
 */
package com.quaroren.net.cms;

public enum AdsenseParamEnum {
    CREDTYPE("credtype"), DISTRICT("district"),USERID("userid"),NICKNAME("nickname"),DEVICEMODEL("devicemodel");


    private AdsenseParamEnum(String stringValue) {
        this.stringValue = stringValue;
    }

    private String stringValue;
    public String getAdsenseParam(){
        return stringValue;
    }
}
