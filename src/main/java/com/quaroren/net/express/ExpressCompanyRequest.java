/*
 * Authenticated request with an empty QuarorenRequest body, sent to "as/" plus
 * ExpressUrls.expressListPath, whose reply is read as a ResponseCollection of
 * IExpressCompanyInfoImp.
 */
package com.quaroren.net.express;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class ExpressCompanyRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<IExpressCompanyInfoImp>> {

    private static final String PATH = "as/" + ExpressUrls.expressListPath;
    /**
     * The anonymous TypeToken subclass keeps the full generic type that erasure would drop, so
     * getResponseType can supply the parameterized type for deserializing.
     */
    private static final TypeToken<ResponseCollection<IExpressCompanyInfoImp>> responseType = new TypeToken<ResponseCollection<IExpressCompanyInfoImp>>() {
    };

    public ExpressCompanyRequest() {
        super(PATH, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
