/*
 * Authenticated request that sends one express number wrapped in a QuarorenRequest to "as/" plus
 * ExpressUrls.detailPath, and reads the reply as a ResponseSingle of IExpressDetailInfoImp.
 */
package com.quaroren.net.express;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class ExpressDetailRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<IExpressDetailInfoImp>> {

    private static final String PATH = "as/" + ExpressUrls.detailPath;
    /**
     * The anonymous subclass keeps the generic type for getResponseType to return.
     */
    private static final TypeToken<ResponseSingle<IExpressDetailInfoImp>> responseType = new TypeToken<ResponseSingle<IExpressDetailInfoImp>>() {
    };

    public ExpressDetailRequest(String expressNo) {
        super(PATH, new QuarorenRequest<String>(expressNo));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
