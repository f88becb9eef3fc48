package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.SubmitInfoParam;

import java.lang.reflect.Type;

/**
 * 添加提交信息记录
 */
public class SubmitInfoRequest extends AuthRequest<QuarorenRequest<SubmitInfoParam>, ResponseSingle<Boolean>> {

    /**
     * Adds one submit-info record from a photo, a name and an id type; the response reports a
     * Boolean result.
     */
    public SubmitInfoRequest(String photo, String name, int idType) {
        super("service/submitInfo/add", new QuarorenRequest<SubmitInfoParam>(new SubmitInfoParam(photo, name, idType)));
    }
    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };
}
