/*
 * Asks service/imgMatting/isGeFailedRecordLimit whether the failed-record count for one id has
 * reached its limit; the id is boxed into a QuarorenRequest<Long>, and the Boolean answer arrives
 * in a ResponseSingle.
 */
package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 验证任务失败次数是否超出限制
 */
public class IsGeFailedRecordLimitRequest extends AuthRequest<QuarorenRequest<Long>, ResponseSingle<Boolean>>{

    /**
     * Only the id is sent; the limit itself is not part of the request.
     */
    public IsGeFailedRecordLimitRequest(long id) {
        super("service/imgMatting/isGeFailedRecordLimit", new QuarorenRequest<Long>(id));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};
}
