/*
 * Authenticated request for all crop standards. It sends a QuarorenRequest with no payload to the
 * standard list path under "as/" and declares its reply as a collection of ICutStandardInfoImp.
 */
package com.quaroren.net.cut;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 获取所有的照片裁成证件照的标准列表
 */
public class GetCutStandardListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<ICutStandardInfoImp>> {
    private static final String urlPath = "as/" + CutUrls.standardListUrl;

    public GetCutStandardListRequest() {
        super(urlPath, new QuarorenRequest<Void>());
    }

    /**
     * Shared across instances. The anonymous subclass keeps the nested generic type available at
     * runtime.
     */
    private static final TypeToken<ResponseCollection<ICutStandardInfoImp>> standardListType = new TypeToken<ResponseCollection<ICutStandardInfoImp>>() {
    };

    @Override
    protected Type getResponseType() {
        return standardListType.getType();
    }
}
