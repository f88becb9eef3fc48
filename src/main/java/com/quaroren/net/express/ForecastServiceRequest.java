/*
 * Authenticated request with an empty QuarorenRequest body, sent to "as/" plus
 * ExpressUrls.forecastPath, whose reply is read as a ResponseSingle of IForecastServiceContentImp.
 */
package com.quaroren.net.express;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class ForecastServiceRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<IForecastServiceContentImp>> {

    private static final String PATH = "as/" + ExpressUrls.forecastPath;
    /**
     * The anonymous TypeToken subclass keeps the parameterized type that erasure would drop, so
     * getResponseType can hand it over for deserializing.
     */
    private static final TypeToken<ResponseSingle<IForecastServiceContentImp>> responseType = new TypeToken<ResponseSingle<IForecastServiceContentImp>>() {
    };

    public ForecastServiceRequest() {
        super(PATH, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
