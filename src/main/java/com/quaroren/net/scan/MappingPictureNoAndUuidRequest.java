/*
 * Builds an authenticated call to the as/sec/elecPhoto/mappingPictureNoAndUuid path. The body
 * wraps an array of picture numbers and one uuid, and the reply is read as a single Boolean.
 */
package com.quaroren.net.scan;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.scan.request.MappingPictureNoAndUuidParam;

import java.lang.reflect.Type;

public class MappingPictureNoAndUuidRequest extends AuthRequest<QuarorenRequest<MappingPictureNoAndUuidParam>, ResponseSingle<Boolean>> {
    /**
     * The anonymous subclass captures the full generic type ResponseSingle<Boolean>, which
     * getResponseType hands to the base class so it can parse the reply.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseTypeToken = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public MappingPictureNoAndUuidRequest(String[] picNo, String uuid){
        super("as/sec/elecPhoto/mappingPictureNoAndUuid",
                new QuarorenRequest<MappingPictureNoAndUuidParam>(
                        new MappingPictureNoAndUuidParam(picNo, uuid))
        );
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }
}
