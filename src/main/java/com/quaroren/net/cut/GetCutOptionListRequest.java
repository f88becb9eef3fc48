package com.quaroren.net.cut;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.auth.AuthRequest;

import java.lang.reflect.Type;

/**
 * 获取所有的照片裁剪选项列表
 */
class GetCutOptionListRequest extends AuthRequest<CommRequest<Void>, ResponseList<ICutOptionImp>> {

    /**
     * Path is the as/ prefix joined to the cut option endpoint; this request uses CommRequest
     * rather than QuarorenRequest.
     */
    private static final String urlPath = "as/" + CutUrls.cutOptionListUrl;

    public GetCutOptionListRequest() {
        super(urlPath, new CommRequest<Void>());
    }

    /**
     * Generic type kept so Gson builds ICutOptionImp elements.
     */
    private static TypeToken<ResponseList<ICutOptionImp>> cutOptionListType = new TypeToken<ResponseList<ICutOptionImp>>() {
    };

    @Override
    protected Type getResponseType() {
        return cutOptionListType.getType();
    }
}
