/*
 * Authenticated request to the adsenses path with an empty QuarorenRequest body; the response is
 * parsed as a ResponseSingle of IAppCmsAdsensesImp.
 */
package com.quaroren.net.cms;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class AdsensesRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<IAppCmsAdsensesImp>>{

    private static final String path = ApiPaths.adsensesPath;
    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, so getResponseType
     * can report the full parameterized type.
     */
    private static final TypeToken<ResponseSingle<IAppCmsAdsensesImp>> RESPONSE_TYPE = new TypeToken<ResponseSingle<IAppCmsAdsensesImp>>() {};

    public AdsensesRequest() {
        super(path, new QuarorenRequest<Void>());
    }
    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }
}
