/*
 * An AuthRequest to the "as/" service-time path with an empty QuarorenRequest payload;
 * getResponseType tells the base class to read the reply as ResponseSingle<Boolean>.
 */
package com.quaroren.net.photosubmit;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class BooleanRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>> {
    private static final String apiPath = "as/" + CredPhotoUrls.checkServiceTimeUrl;
    /**
     * The empty anonymous subclass body is what lets TypeToken keep the generic argument, which
     * ResponseSingle.class alone would lose.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public BooleanRequest() {
        super(apiPath, new QuarorenRequest<Void>());
    }


    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
