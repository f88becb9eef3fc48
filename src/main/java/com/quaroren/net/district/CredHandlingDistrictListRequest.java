/*
 * Describes the request for the whole credential-handling district list: a fixed path under as/,
 * an empty parameter, and a Gson TypeToken for decoding the reply into
 * ResponseCollection<ICredHandlingDistrictImp>.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * Sends an empty QuarorenRequest with no parameter; the list comes from provinceListPath.
 */
class CredHandlingDistrictListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<ICredHandlingDistrictImp>> {
    private static final String path = "as/" + DistrictPaths.provinceListPath;
    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, which a plain
     * class literal would lose to erasure; getResponseType hands it to the AuthRequest base.
     */
    private static final TypeToken<ResponseCollection<ICredHandlingDistrictImp>> responseType = new TypeToken<ResponseCollection<ICredHandlingDistrictImp>>(){};

    public CredHandlingDistrictListRequest() {
        super(path, new QuarorenRequest<Void>());
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
