/*
 * Authenticated request to the version path with an empty QuarorenRequest body; the response is
 * read as a ResponseSingle of Integer.
 */
package com.quaroren.net.cms;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class VersionRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Integer>>{

    private static final String path = ApiPaths.versionPath;
    /**
     * Held as a TypeToken subclass because ResponseSingle<Integer> cannot be written as a plain
     * class literal.
     */
    private static final TypeToken<ResponseSingle<Integer>> RESPONSE_TYPE = new TypeToken<ResponseSingle<Integer>>() {};

    public VersionRequest() {
        super(path, new QuarorenRequest<Void>());
    }
    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }
}
