/*
 * Request built on AuthRequest that targets the error info version path with an empty
 * QuarorenRequest body and declares its reply type as a ResponseSingle holding a String.
 */
package com.quaroren.net.cuterrorinfo;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class ErrorInfoVersionRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<String>> {
    private static final String errorInfoVersionUrl = ErrorInfoPaths.getErrorInfoVersionPath;

    /**
     * The anonymous subclass captures the generic ResponseSingle of String type for
     * getResponseType despite erasure.
     */
    private static final TypeToken<ResponseSingle<String>> errorInfoVersionType = new TypeToken<ResponseSingle<String>>() {
    };

    public ErrorInfoVersionRequest() {
        super(errorInfoVersionUrl, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return errorInfoVersionType.getType();
    }
}
