/*
 * Authenticated request for the successful-case count, sent to the relative path given to the
 * superclass with a QuarorenRequest typed Void.
 */
package com.quaroren.emailyzkz.background;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 成功案例数量请求
 */
public class SuccessfulCaseCountRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Integer>> {
    /**
     * The anonymous TypeToken subclass keeps the generic ResponseSingle<Integer> type at runtime
     * for Gson, and getResponseType hands that type to the base class for parsing.
     */
    private TypeToken<ResponseSingle<Integer>> responseType = new TypeToken<ResponseSingle<Integer>>() {
    };

    public SuccessfulCaseCountRequest() {
        super("as/open/submitSta/getSuccessfulCaseCount", new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

}
