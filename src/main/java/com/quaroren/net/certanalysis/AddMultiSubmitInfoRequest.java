/*
 * Sends a batch of submit-info records to service/submitInfo/addMulti in one authenticated call;
 * the caller's list is wrapped in a QuarorenRequest, and the server's answer comes back as a
 * ResponseSingle of Boolean.
 */
package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.SubmitInfoParam;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 添加提交信息记录(批量)
 */
public class AddMultiSubmitInfoRequest extends AuthRequest<QuarorenRequest<List<SubmitInfoParam>>, ResponseSingle<Boolean>> {

    /**
     * This constructor does no checks of its own on the list, so it is sent as given.
     */
    public AddMultiSubmitInfoRequest(List<SubmitInfoParam> params) {
        super("service/submitInfo/addMulti", new QuarorenRequest<List<SubmitInfoParam>>(params));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };
}
