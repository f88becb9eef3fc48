package com.quaroren.emailyzkz.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseSingle;

import java.lang.reflect.Type;

/**
 * Asks whether WeChat login may proceed for the signed-in end user (service/user/checkWxAuth):
 * true when the user exists and may be bound to a WeChat account.
 */
public class CheckWxAuthRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>> {

    /**
     * An anonymous TypeToken subclass keeps ResponseSingle<Boolean> past erasure. It holds no
     * state, so one shared instance serves every request.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public CheckWxAuthRequest(Context context) {
        // The body carries no value; the path alone says what is asked.
        super("service/user/checkWxAuth", new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
