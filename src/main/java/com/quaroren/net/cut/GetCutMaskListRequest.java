/*
 * Authenticated request for all mask records. It sends a QuarorenRequest with no payload to the
 * mask list path under "as/" and declares its reply as a collection of ICutMaskInfoImp.
 */
package com.quaroren.net.cut;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 获取所有的人脸识别蒙板信息列表
 */
class GetCutMaskListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<ICutMaskInfoImp>> {
    private static final String urlPath = "as/" + CutUrls.maskListUrl;

    public GetCutMaskListRequest() {
        super(urlPath, new QuarorenRequest<Void>());
    }

    /**
     * Built once and shared by all instances. The anonymous subclass keeps the nested generic type
     * for getResponseType.
     */
    private static final TypeToken<ResponseCollection<ICutMaskInfoImp>> maskListType = new TypeToken<ResponseCollection<ICutMaskInfoImp>>() {
    };

    @Override
    protected Type getResponseType() {
        return maskListType.getType();
    }
}
