/*
 * Authenticated request that sends an ID number, wrapped in QuarorenRequest, to the
 * hasAppointByIdCode endpoint and reads whether a booking exists.
 */
package com.quaroren.net.appointment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 按身份证号查询是否已预约
 *
 */
class HasAppointmentQuery extends AuthRequest<QuarorenRequest<String>, ResponseSingle<Boolean>> {

    public HasAppointmentQuery(String idCode) {
        super("as/sec/certDelivery/hasAppointByIdCode", new QuarorenRequest<String>(idCode));
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the ResponseSingle<Boolean> argument despite
        // erasure, so the reply parses with a Boolean payload.
        return new TypeToken<ResponseSingle<Boolean>>() {
        }.getType();
    }
}
