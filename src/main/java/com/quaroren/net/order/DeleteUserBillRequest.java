/*
 * Authenticated request that sends an array of bill numbers to the bill-delete endpoint and
 * expects a single Boolean reply.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class DeleteUserBillRequest extends AuthRequest<QuarorenRequest<String[]>, ResponseSingle<Boolean>>
{

    /**
     * Anonymous TypeToken subclass keeps the generic response type past erasure; getResponseType
     * hands it out.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseTypeToken
            = new TypeToken<ResponseSingle<Boolean>>() {};


    public DeleteUserBillRequest(String[] userBillNos) {
        // The whole array becomes one payload, so several bills go out in a single call.
        super("as/sec/userBill/deleteUserBill", new QuarorenRequest<String[]>(userBillNos));
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
