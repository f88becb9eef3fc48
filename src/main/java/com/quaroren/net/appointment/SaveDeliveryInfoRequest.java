package com.quaroren.net.appointment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.appointment.request.SubmitAppointConsigeeParam2;

import java.lang.reflect.Type;

/**
 * 保存收件人（送达地）信息
 *
 */
public class SaveDeliveryInfoRequest extends AuthRequest<QuarorenRequest<SubmitAppointConsigeeParam2>, ResponseSingle<Boolean>> {

    /**
     * Wraps the recipient details unchanged; the server reply only reports success as a Boolean.
     */
    public SaveDeliveryInfoRequest(SubmitAppointConsigeeParam2 data) {
        super("as/sec/certDelivery/saveDeliveryInfo", new QuarorenRequest<SubmitAppointConsigeeParam2>(data));
    }

    /**
     * Anonymous TypeToken subclass keeps the generic Boolean type available at run time for
     * parsing.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ResponseSingle<Boolean>>() {
        }.getType();
    }
}
