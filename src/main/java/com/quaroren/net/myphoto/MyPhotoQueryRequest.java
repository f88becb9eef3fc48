/*
 * Authenticated request that sends the args array, wrapped in a QuarorenRequest, to the path built
 * from ApiPaths.deleteCertPhotoPath and reads back a ResponseSingle<Boolean>.
 */
package com.quaroren.net.myphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class MyPhotoQueryRequest extends AuthRequest<QuarorenRequest<String[]>, ResponseSingle<Boolean>> {


    private static final String path = "as/" + ApiPaths.deleteCertPhotoPath;
    /**
     * The anonymous TypeToken subclass keeps the generic type ResponseSingle<Boolean>, which
     * erasure would otherwise lose, so the reply can be parsed into it.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };


    public MyPhotoQueryRequest(String[] args) {
        super(path, new QuarorenRequest<>(args));
    }


    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
