/*
 * Authenticated request that sends one base ID to the mask lookup path under "as/". Its reply is
 * declared as a single ICutMaskInfoImp response.
 */
package com.quaroren.net.cut;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 根据证件类型ID和底图ID获取照片裁成证件照的蒙板信息
 */
class GetCutMaskRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<ICutMaskInfoImp>> {
    private static final String urlPath = "as/" + CutUrls.maskByCertUrl;

    public GetCutMaskRequest(String baseId) {
        super(urlPath, new QuarorenRequest<String>(baseId));
    }

    /**
     * Created once. The anonymous TypeToken subclass keeps ResponseSingle<ICutMaskInfoImp> as a
     * full generic type at runtime.
     */
    private static final TypeToken<ResponseSingle<ICutMaskInfoImp>> maskInfoType = new TypeToken<ResponseSingle<ICutMaskInfoImp>>() {
    };

    @Override
    protected Type getResponseType() {
        return maskInfoType.getType();
    }
}
