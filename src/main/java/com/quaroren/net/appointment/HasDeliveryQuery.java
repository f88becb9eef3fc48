/*
 * Authenticated request that sends an ID number, wrapped in QuarorenRequest, to the
 * hasDeliveryByIdCode endpoint and reads whether recipient info is saved.
 */
package com.quaroren.net.appointment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 是否已填写收件人信息（送达地）
 *
 */
class HasDeliveryQuery extends AuthRequest<QuarorenRequest<String>, ResponseSingle<Boolean>> {

    public HasDeliveryQuery(String idCode) {
        super("as/sec/certDelivery/hasDeliveryByIdCode", new QuarorenRequest<String>(idCode));
    }

    @Override
    protected Type getResponseType() {
        // A fresh anonymous TypeToken is built on each call, and it carries the full
        // ResponseSingle<Boolean> type for parsing the reply.
        return new TypeToken<ResponseSingle<Boolean>>() {
        }.getType();
    }
}
