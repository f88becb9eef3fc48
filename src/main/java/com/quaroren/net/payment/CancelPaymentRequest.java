/*
 * Authenticated request that asks the server to cancel a payment, sending the trade number, imei,
 * error code, message and an additional error id, and expects a single Boolean result back.
 * CancelPaymentTask builds and runs it.
 */
package com.quaroren.net.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.payment.request.CancelPaymentParam;

import java.lang.reflect.Type;

class CancelPaymentRequest extends AuthRequest<QuarorenRequest<CancelPaymentParam>,
        ResponseSingle<Boolean>> {

    private static final String path = "as/" + PaymentPaths.cancelPaymentPath;

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};

    public CancelPaymentRequest(String tradeNo, String imei, int errCode, String message, int additionErrId) {
        // CancelPaymentParam takes the same values in a different order, additionErrId first and
        // imei last, so both orders matter when either signature changes.
        super(path, new QuarorenRequest<CancelPaymentParam>(new CancelPaymentParam(additionErrId, errCode, message, tradeNo, imei)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
