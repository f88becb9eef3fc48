/*
 * Authenticated request with an empty parameter body that fetches the available payment types as a
 * collection of IPaymentTypeImp. PaymentTypeListTask converts these into PaymentType objects.
 */
package com.quaroren.net.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class PaymentTypeListRequest extends AuthRequest<QuarorenRequest<Void>,
        ResponseCollection<IPaymentTypeImp>> {

    private static final String path = "as/" + PaymentPaths.getPaymentTypeListPath;

    /**
     * Captures the full generic collection type so each element of the reply can be parsed as
     * IPaymentTypeImp.
     */
    private static final TypeToken<ResponseCollection<IPaymentTypeImp>> responseType = new TypeToken<ResponseCollection<IPaymentTypeImp>>() {};

    public PaymentTypeListRequest() {
        super(path,new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
