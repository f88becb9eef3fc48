/*
 * Builds an authenticated call to as/sec/userCart/getUserCartItemCount that sends a body with no
 * payload and reads the reply as a single Long. The reply type comes from the static TypeToken
 * returned by getResponseType.
 */
package com.quaroren.net.shoppingcart;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class UserCartItemCountRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Long>> {
    private static final TypeToken<ResponseSingle<Long>> responseTypeToken = new TypeToken<ResponseSingle<Long>>() {
    };

    public UserCartItemCountRequest() {
        super(
                "as/sec/userCart/getUserCartItemCount",
                new QuarorenRequest<Void>()
        );
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
