/*
 * Builds an authenticated request to the path service/user/unbindWxAccount. Its body is an
 * AccountParam with a user id, an account and an account type, and its reply type is
 * ResponseSingle<Boolean>.
 */
package com.quaroren.net.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class UnbindWxAccountRequest extends AuthRequest<QuarorenRequest<AccountParam>, ResponseSingle<Boolean>> {

    /**
     * A single shared TypeToken subclass records the full generic type, including the Boolean
     * argument, which a plain Class object cannot carry.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public UnbindWxAccountRequest(long userId, String account, String accountType) {
        super("service/user/unbindWxAccount", new QuarorenRequest<>(new AccountParam(userId, account, accountType)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
