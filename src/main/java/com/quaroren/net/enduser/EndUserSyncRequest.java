/*
 * Calls service/user/sync with an empty body and reads a ResponseSingle of Boolean, whose generic
 * type comes from a shared TypeToken through getResponseType.
 */
package com.quaroren.net.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseSingle;

import java.lang.reflect.Type;

/**
 * Asks the server to bring the signed-in end user's data up to date (service/user/sync).
 */
public class EndUserSyncRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>> {

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public EndUserSyncRequest() {
        // The endpoint takes no parameter, so the wrapper is built without content.
        super("service/user/sync", new QuarorenRequest<Void>());
    }

    /**
     * Runs the base execute() and passes any ExecuteException on to the caller.
     */
    public ResponseSingle<Boolean> sync() throws ExecuteException {
        return execute();
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
