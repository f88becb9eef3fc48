/*
 * Requests Wx app payment parameters for a product list, amount and openid taken from PayParams
 * when the task is built. Each execute wraps these values in a new WxAppGetPayParam and
 * QuarorenRequest and sends a WxAppPayRequest. Results reach the callback listener rather than the
 * return value, which is Void.
 */
package com.quaroren.net.payment;

import com.quaroren.access.sdk.param.result.PayParams;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.payment.request.WxAppGetPayParam;

/**
 * 微信APP支付 任务
 */
public class WxAppPayTask implements Executable {

    private String[] products;
    private float amount;
    private String openid;
    private PacketReader.PacketListener callback;

    /**
     * Reads the values from payParams once, here, and execute uses only these stored fields.
     */
    public WxAppPayTask(PayParams payParams, PacketReader.PacketListener callback) {
        this.products = payParams.getProducts();
        this.amount = payParams.getAmount();
        this.openid = payParams.getOpenid();
        this.callback = callback;
    }
    @Override
    public Object execute() throws ExecuteException {
        return requestWxAppPay();
    }

    public Void requestWxAppPay() throws ExecuteException {
        // 构建Param
        WxAppGetPayParam param = new WxAppGetPayParam();
        param.setAmount(amount);
        param.setOpenid(openid);
        param.setProducts(products);
        // 构建XingfuRequest
        QuarorenRequest<WxAppGetPayParam> request = new QuarorenRequest<WxAppGetPayParam>();
        request.setParam(param);

        // An ExecuteException thrown by send propagates to whoever called execute.
        return new WxAppPayRequest(request, callback).send();
    }
}
