/*
 * Authenticated request that wraps an EndDevInfoParam in a QuarorenRequest, sends it to the
 * device-save path and parses a Boolean response.
 */
package com.quaroren.net.collection;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.collection.request.EndDevInfoParam;

import java.lang.reflect.Type;

class DevInfoSaveRequest extends AuthRequest<QuarorenRequest<EndDevInfoParam>,ResponseSingle<Boolean>> {

    /**
     * Resolves to "as/open/endDev/androidSave" once the prefix is joined to the shared path.
     */
    private static final String path = "as/"+ CollectionApiPaths.saveDevPath;
    /**
     * The TypeToken subclass keeps ResponseSingle<Boolean> available at runtime for
     * getResponseType.
     */
    private static final TypeToken<ResponseSingle<Boolean>> RESPONSE_TYPE = new TypeToken<ResponseSingle<Boolean>>(){};
    public DevInfoSaveRequest(EndDevInfoParam endDevInfoParam ) {
        super(path, new QuarorenRequest<EndDevInfoParam>(endDevInfoParam));

    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }
}
