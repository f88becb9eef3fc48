/*
 * Changes the stored result of one matting task through service/imgMatting/updateResult by sending
 * the user id, photo number, cert type base id, district code and cutting photo id in an
 * ImgMattingSucceedParam; the reply is a ResponseSingle of Boolean.
 */
package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.ImgMattingSucceedParam;

import java.lang.reflect.Type;

/**
 * 修改任务结果
 */
public class UpdateResultRequest extends AuthRequest<QuarorenRequest<ImgMattingSucceedParam>, ResponseSingle<Boolean>>{


    /**
     * Uses the five-argument ImgMattingSucceedParam constructor, so mattingDuration,
     * originPhotoId and mattingPhotoId are not set by this request.
     */
    public UpdateResultRequest(long userId, String picNo, String credTypeBaseId, String districtCode, long cuttingPhotoId) {
        super("service/imgMatting/updateResult", new QuarorenRequest<ImgMattingSucceedParam>(new ImgMattingSucceedParam(userId, picNo, credTypeBaseId, districtCode, cuttingPhotoId)));
    }

    /**
     * Returns the Type captured by the static token below, which is the same
     * ResponseSingle<Boolean> that every request in this package expects.
     */
    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};
}
