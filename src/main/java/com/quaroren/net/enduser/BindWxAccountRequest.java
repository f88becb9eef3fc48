/*
 * Builds an authenticated request to the path service/user/bindWxAccount. Its body wraps an
 * AccountParam holding a user id, an account and an account type, and its reply is declared as
 * ResponseSingle<Boolean>.
 */
package com.quaroren.net.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class BindWxAccountRequest extends AuthRequest<QuarorenRequest<AccountParam>, ResponseSingle<Boolean>> {

    /**
     * The anonymous TypeToken subclass keeps the Boolean type argument that erasure would
     * otherwise drop. It is created once and shared by every instance.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public BindWxAccountRequest(long userId, String account, String accountType) {
        super("service/user/bindWxAccount", new QuarorenRequest<>(new AccountParam(userId, account, accountType)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
