/*
 * Authenticated request that sends one base ID to the standard-by-cert-type-base-ID path under
 * "as/". Its reply is declared as a single ICutStandardInfoImp response.
 */
package com.quaroren.net.cut;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 根据人脸识别的底图获照片裁成证件照的标准信息
 */
class GetCutStandardRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<ICutStandardInfoImp>> {
    private static final String urlPath = "as/" + CutUrls.standardByCertUrl;

    public GetCutStandardRequest(String baseId) {
        super(urlPath, new QuarorenRequest<String>(baseId));
    }

    /**
     * Created once. The anonymous subclass keeps the full generic argument for getResponseType.
     */
    private static final TypeToken<ResponseSingle<ICutStandardInfoImp>> standardType = new TypeToken<ResponseSingle<ICutStandardInfoImp>>() {};

    @Override
    protected Type getResponseType() {
        return standardType.getType();
    }
}
