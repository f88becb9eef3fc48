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
     * Adds one submit-info record from an imei, a unique photo id and a submit result; the
     * response reports a Boolean result.
     */
    public SubmitInfoRequest(String imei, String uniquePhotoId, int submitResult) {
        super("service/submitInfo/add", new QuarorenRequest<SubmitInfoParam>(new SubmitInfoParam(imei, uniquePhotoId, submitResult)));
    }
    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };
}
