/*
 * Batch form of the success report: a list of ImgMattingSucceedParam goes to
 * service/imgMatting/addMultiSucceedResult in one authenticated QuarorenRequest, with a
 * ResponseSingle of Boolean expected back.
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
 * 添加任务成功记录（批量）
 */
public class AddMultiSucceedResultRequest extends AuthRequest<QuarorenRequest<List<ImgMattingSucceedParam>>, ResponseSingle<Boolean>> {

    public AddMultiSucceedResultRequest(List<ImgMattingSucceedParam> param) {
        super("service/imgMatting/addMultiSucceedResult", new QuarorenRequest<List<ImgMattingSucceedParam>>(param));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }


    /**
     * Although it is declared after the methods, the field is static, so it is built at class
     * load, before any instance calls getResponseType.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };
}
