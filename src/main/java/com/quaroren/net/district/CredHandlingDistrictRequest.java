/*
 * Defines the single-district lookup used by CredHandlingDistrictQuery. The district code is
 * wrapped as the QuarorenRequest parameter and sent to as/ plus DistrictPaths.getByCodePath. The
 * reply is decoded as ResponseSingle<ICredHandlingDistrictImp> through the static TypeToken.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CredHandlingDistrictRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<ICredHandlingDistrictImp>> {
    private static final String path = "as/" + DistrictPaths.getByCodePath;
    private static final TypeToken<ResponseSingle<ICredHandlingDistrictImp>> responseType = new TypeToken<ResponseSingle<ICredHandlingDistrictImp>>(){};


    public CredHandlingDistrictRequest(String districtCode) {
        super(path, new QuarorenRequest<String>(districtCode));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
