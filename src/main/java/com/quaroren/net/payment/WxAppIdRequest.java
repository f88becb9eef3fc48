/*
 * Authenticated request with no parameters that returns the Wx app id as a single String.
 * WxAppIdTask runs it.
 */
package com.quaroren.net.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 获取微信APPID 请求
 */
class WxAppIdRequest extends AuthRequest<QuarorenRequest<Void>,
        ResponseSingle<String>> {

    private static final String path = "as/" + PaymentPaths.getWxAppIdPath;
    /**
     * The type token keeps ResponseSingle<String> intact past erasure so the reply can be parsed
     * into it.
     */
    private static final TypeToken<ResponseSingle<String>> responseType = new TypeToken<ResponseSingle<String>>() {};

    public WxAppIdRequest() {
        super(path, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
