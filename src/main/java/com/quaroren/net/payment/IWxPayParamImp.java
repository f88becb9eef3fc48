/*
 * Read-only set of WeChat prepay values exposed through WechatPayParams. Gson creates it with the
 * no-argument constructor and fills the eight private fields by reflection; nothing here changes
 * them afterwards.
 */
package com.quaroren.net.payment;

import com.quaroren.access.sdk.contact.WechatPayParams;

/**
 * Gson bean of the WeChat prepay parameters.
 */
public class IWxPayParamImp implements WechatPayParams {

    private String appId;
    private String partnerId;
    private String nonceStr;
    private long timeStamp;
    private String packageValue;
    private String sign;
    private String prepayId;
    private String tradeNo;

    /**
     * Gson needs this constructor to create the instance before it sets the fields.
     */
    public IWxPayParamImp() {
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public String getNonceStr() {
        return nonceStr;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getPackageValue() {
        return packageValue;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getPrepayId() {
        return prepayId;
    }

    @Override
    public String getTradeNo() {
        return tradeNo;
    }

}
