/*
 * Reports a failed image-matting task to service/imgMatting/addFailedResult as an authenticated
 * request; the user id, error code and two photo ids travel in one ImgMattingFailedParam inside a
 * QuarorenRequest, and the reply is read as a ResponseSingle of Boolean.
 */
package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.ImgMattingFailedParam;

import java.lang.reflect.Type;

/**
 * 添加分析失败记录
 */
public class AddFailedResultRequest extends AuthRequest<QuarorenRequest<ImgMattingFailedParam>, ResponseSingle<Boolean>> {

    public AddFailedResultRequest(long userId, String errorCode, long originalPhotoId, long cuttingPhotoId) {
        super("service/imgMatting/addFailedResult", new QuarorenRequest<ImgMattingFailedParam>(new ImgMattingFailedParam(userId, errorCode, originalPhotoId, cuttingPhotoId)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
    /**
     * The anonymous TypeToken subclass keeps the generic ResponseSingle<Boolean> type at runtime,
     * and getResponseType hands it to the base class.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };
}
