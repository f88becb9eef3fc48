/*
 * Authenticated request that sends a DevFlattenParam to the flatten update path and reads a
 * Boolean response.
 */
package com.quaroren.net.collection;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DevFlattenRequest extends AuthRequest<QuarorenRequest<DevFlattenParam>,ResponseSingle<Boolean>> {


    /**
     * Prefixes the shared path with "as/", giving "as/open/endDev/updateDevFlatten".
     */
    private static final String path = "as/"+CollectionApiPaths.updateFlattenPath;
    private static final TypeToken<ResponseSingle<Boolean>> RESPONSE_TYPE = new TypeToken<ResponseSingle<Boolean>>(){};
    public DevFlattenRequest(String imei, String flattenType, String flatten) {
        // Reorders the arguments into DevFlattenParam's imei, flatten, flattenType order.
        super(path, new QuarorenRequest<DevFlattenParam>(new DevFlattenParam(imei, flatten, flattenType)));

    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE.getType();
    }
}
