/*
 * Authenticated call to service/alineFaceWidth/getEffectiveFaceWidth with brand, build incremental
 * and model, expecting a ResponseSingle of AlineFaceWidthEffectiveInfo. EffectiveFaceWidthTask
 * creates it, runs it and converts the reply.
 */
package com.quaroren.net.alinedata;

import com.google.gson.reflect.TypeToken;
import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class GetExactEffectiveFaceWidthRequest extends AuthRequest<QuarorenRequest<GetExactEffectiveFaceWidthParam>, ResponseSingle<AlineFaceWidthEffectiveInfo>> {

    /**
     * Static TypeToken that keeps the full generic response type, which erasure would otherwise
     * lose, for the parser.
     */
    private static final TypeToken<ResponseSingle<AlineFaceWidthEffectiveInfo>> responseType = new TypeToken<ResponseSingle<AlineFaceWidthEffectiveInfo>>() {

    };

    GetExactEffectiveFaceWidthRequest(String brand, String buildIncremental, String model) {
        super("service/alineFaceWidth/getEffectiveFaceWidth", new QuarorenRequest<>(new GetExactEffectiveFaceWidthParam(brand, buildIncremental, model)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
