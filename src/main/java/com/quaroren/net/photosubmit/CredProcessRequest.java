/*
 * An AuthRequest to the "as/" state-detail path that carries the request key as its payload; the
 * reply is read as ResponseSingle<IResCredProcessDataImp>, the type CredProcessDataTask converts.
 */
package com.quaroren.net.photosubmit;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CredProcessRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<IResCredProcessDataImp>> {
    private static final String apiPath = "as/" + CredPhotoUrls.checkStateDetailUrl;
    /**
     * The anonymous subclass lets TypeToken keep the generic argument.
     */
    private static final TypeToken<ResponseSingle<IResCredProcessDataImp>> responseType = new TypeToken<ResponseSingle<IResCredProcessDataImp>>() {
    };

    public CredProcessRequest(String requestKey) {
        super(apiPath, new QuarorenRequest<String>(requestKey));
    }


    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
