/*
 * Authenticated request that wraps one bill number in a request envelope, sends it to the
 * bill-cancel endpoint and expects a single Boolean in the reply.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class CancelUserBillRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<Boolean>>
{

    /**
     * The anonymous subclass keeps the full generic type ResponseSingle<Boolean>, which erasure
     * would drop; it is built once and shared by every instance.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseTypeToken
            = new TypeToken<ResponseSingle<Boolean>>() {};

    public CancelUserBillRequest(String billNo) {
        super("as/sec/userBill/cancelUserBill", new QuarorenRequest<String>(billNo));
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
