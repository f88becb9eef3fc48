package com.quaroren.net.photosubmit;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * Authenticated request that posts the photo id array and expects the combined state back.
 */
class MultiCredProcessRequest extends AuthRequest<QuarorenRequest<String[]>, ResponseSingle<IMultiResCredProcessDataImp>> {
    private static final String apiPath = "as/" + CredPhotoUrls.checkMultiStateDetailUrl;
    /**
     * The anonymous TypeToken preserves the generic response type for Gson.
     */
    private static final TypeToken<ResponseSingle<IMultiResCredProcessDataImp>> responseType = new TypeToken<ResponseSingle<IMultiResCredProcessDataImp>>() {
    };

    public MultiCredProcessRequest(String[] photoIds) {
        super(apiPath, new QuarorenRequest<String[]>(photoIds));
    }


    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
