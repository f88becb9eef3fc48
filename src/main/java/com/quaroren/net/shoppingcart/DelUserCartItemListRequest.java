/*
 * Builds an authenticated call to as/sec/userCart/delUserCartItemList that sends an array of
 * strings as the body and reads the reply as a single Boolean. The constructor only assembles the
 * call, and getResponseType supplies the reply type.
 */
package com.quaroren.net.shoppingcart;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class DelUserCartItemListRequest extends AuthRequest<QuarorenRequest<String[]>, ResponseSingle<Boolean>> {
    private static final TypeToken<ResponseSingle<Boolean>> responseTypeToken = new TypeToken<ResponseSingle<Boolean>>() {};

    public DelUserCartItemListRequest(String[] value) {
        super("as/sec/userCart/delUserCartItemList", new QuarorenRequest<String[]>(value));
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
