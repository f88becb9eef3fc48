/*
 * Mutable bean that carries the amount, openid and product ids of a WeChat app pay-parameter
 * request through PayParams. Callers fill it with the setters before it is sent.
 */
package com.quaroren.net.payment.request;

import com.quaroren.access.sdk.param.result.PayParams;

/**
 * Parameter of as/sec/payment/getWxAppPayParam: amount, WeChat openid, product ids.
 */
public class WxAppGetPayParam implements PayParams {

    private float amount;
    private String openid;
    private String[] products;

    /**
     * Fields start as 0 and null until the setters are called.
     */
    public WxAppGetPayParam() {
    }

    @Override
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String[] getProducts() {
        return products;
    }

    /**
     * Stores the array reference without copying it, so later changes to the caller's array also
     * show through getProducts.
     */
    public void setProducts(String[] products) {
        this.products = products;
    }

}
