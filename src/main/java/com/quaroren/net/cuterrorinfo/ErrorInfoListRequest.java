/*
 * Request built on AuthRequest that targets the error info list path, sends an empty body and
 * declares its reply type as a ResponseSingle of ErrorInfoBeans.
 */
package com.quaroren.net.cuterrorinfo;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBeans;

import java.lang.reflect.Type;

class ErrorInfoListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<ErrorInfoBeans>> {
    private static final String errorInfoListUrl = ErrorInfoPaths.getErrorInfoListAtNewPath;

    /**
     * The anonymous TypeToken subclass keeps the full generic type, which erasure would otherwise
     * drop, so getResponseType can return it.
     */
    private static final TypeToken<ResponseSingle<ErrorInfoBeans>> errorInfoListType = new TypeToken<ResponseSingle<ErrorInfoBeans>>() {
    };

    public ErrorInfoListRequest() {
        // Empty QuarorenRequest body; the path alone selects the call.
        super(errorInfoListUrl, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return errorInfoListType.getType();
    }
}
