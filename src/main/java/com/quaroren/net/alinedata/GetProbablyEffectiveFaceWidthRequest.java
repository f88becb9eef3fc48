/*
 * Authenticated call to service/alineFaceWidth/getProbablyEffectiveFaceWidth. It sends brand,
 * build incremental and a list of camera parameters instead of a model, and expects the same
 * AlineFaceWidthEffectiveInfo response as the exact lookup. ProbablyEffectiveFaceWidthTask creates
 * and runs it.
 */
package com.quaroren.net.alinedata;

import com.google.gson.reflect.TypeToken;
import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.alinedata.request.CameraParameter;

import java.lang.reflect.Type;
import java.util.List;

class GetProbablyEffectiveFaceWidthRequest extends AuthRequest<QuarorenRequest<GetProbablyEffectiveFaceWidthParam>, ResponseSingle<AlineFaceWidthEffectiveInfo>> {

    /**
     * Static TypeToken that keeps the generic response type through erasure for parsing.
     */
    private static final TypeToken<ResponseSingle<AlineFaceWidthEffectiveInfo>> responseType = new TypeToken<ResponseSingle<AlineFaceWidthEffectiveInfo>>() {

    };

    GetProbablyEffectiveFaceWidthRequest(String brand, String buildIncremental, List<CameraParameter> cameraParameters) {
        // The list reference passes straight into the param object that forms the body.
        super("service/alineFaceWidth/getProbablyEffectiveFaceWidth", new QuarorenRequest<>(new GetProbablyEffectiveFaceWidthParam(brand, buildIncremental, cameraParameters)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
