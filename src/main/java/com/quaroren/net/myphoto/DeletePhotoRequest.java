/*
 * Authenticated request that sends the photo id array, wrapped in a QuarorenRequest, to the delete
 * path and parses the reply as a ResponseSingle<Boolean>.
 */
package com.quaroren.net.myphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DeletePhotoRequest extends AuthRequest<QuarorenRequest<String[]>, ResponseSingle<Boolean>> {

    /**
     * Unlike the certificate list request, no "as/" prefix is added here.
     */
    private static final String requestPath = ApiPaths.deletePhotoPath;
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public DeletePhotoRequest(String[] photoIds) {
        super(requestPath, new QuarorenRequest<String[]>(photoIds));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
