/*
 * Updates several matting results at once by posting a list of ImgMattingSucceedParam to
 * service/imgMatting/updateMultiResult; it reuses the add requests' success-parameter type and
 * reads the Boolean reply through the same static TypeToken pattern.
 */
package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.ImgMattingSucceedParam;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 批量修改任务结果
 */
public class UpdateMultiResultRequest extends AuthRequest<QuarorenRequest<List<ImgMattingSucceedParam>>, ResponseSingle<Boolean>> {
    /**
     * Each list element is sent as the caller built it; nothing here fills in or checks its
     * fields.
     */
    public UpdateMultiResultRequest(List<ImgMattingSucceedParam> params) {
        super("service/imgMatting/updateMultiResult", new QuarorenRequest<List<ImgMattingSucceedParam>>(params));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};
}
