/*
 * Authenticated request that posts a SubmitAppointConsigeeParam, wrapped in QuarorenRequest, to
 * the saveDeliveryInfo endpoint. The reply is read as a ResponseSingle holding a Boolean.
 */
package com.quaroren.net.appointment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.appointment.request.SubmitAppointConsigeeParam;

import java.lang.reflect.Type;

/**
 * 保存收件人（送达地）信息
 *
 */
public class SaveDeliveryInfoRequest extends AuthRequest<QuarorenRequest<SubmitAppointConsigeeParam>, ResponseSingle<Boolean>> {

    public SaveDeliveryInfoRequest(SubmitAppointConsigeeParam data) {
        super("as/sec/certDelivery/saveDeliveryInfo", new QuarorenRequest<SubmitAppointConsigeeParam>(data));
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass is what keeps the ResponseSingle<Boolean> argument
        // available at runtime.
        return new TypeToken<ResponseSingle<Boolean>>() {
        }.getType();
    }
}
