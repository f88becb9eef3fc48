/*
 * Builds a call to service/user/getUserInfo on the AuthRequest base, with a body that wraps the
 * account and its type, plus a protect code when one is given. The reply is parsed as a
 * ResponseSingle of UserInfo, using the type that getResponseType supplies from a shared
 * TypeToken. request() only runs the base class's execute().
 */
package com.quaroren.net.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseSingle;

import java.lang.reflect.Type;

/**
 * Fetches the profile of an account (service/user/getUserInfo).
 */
class BannerRequest extends AuthRequest<QuarorenRequest<AccountParam>, ResponseSingle<UserInfo>> {

    /**
     * The anonymous subclass keeps the full generic type despite erasure; one instance is shared
     * by all requests.
     */
    private static final TypeToken<ResponseSingle<UserInfo>> responseType = new TypeToken<ResponseSingle<UserInfo>>() {
    };

    public BannerRequest(String account, String accountType) {
        super("service/user/getUserInfo", new QuarorenRequest<AccountParam>(new AccountParam(account, accountType)));
    }

    /**
     * Same endpoint as the two-argument form, with protectCode added to the AccountParam.
     */
    public BannerRequest(String account, String accountType, String protectCode) {
        super("service/user/getUserInfo",
                new QuarorenRequest<AccountParam>(new AccountParam(account, accountType, protectCode)));
    }

    public ResponseSingle<UserInfo> request() {
        return execute();
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
