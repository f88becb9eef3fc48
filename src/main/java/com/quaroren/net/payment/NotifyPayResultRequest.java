/*
 * Authenticated request that asks the core service to query the payment result for one trade
 * number. The body is the bare trade-number string wrapped in QuarorenRequest, and the reply is a
 * single Boolean.
 */
package com.quaroren.net.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 通知核心查询支付结果 请求
 */
public class NotifyPayResultRequest extends AuthRequest<QuarorenRequest<String>,
        ResponseSingle<Boolean>> {

    private static final String path = "as/" + PaymentPaths.notifyCoreQueryPayResultPath;

    /**
     * The anonymous subclass keeps the generic ResponseSingle<Boolean> type past erasure so the
     * reply can be parsed into it.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {};

    public NotifyPayResultRequest(String tradeNo) {
        super(path, new QuarorenRequest<String>(tradeNo));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
