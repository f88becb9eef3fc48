package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.certanalysis.request.ImgMattingSucceedParam;

import java.lang.reflect.Type;

/**
 * 添加任务成功记录
 */
public class AddSucceedResultRequest extends AuthRequest<QuarorenRequest<ImgMattingSucceedParam>, ResponseSingle<Boolean>> {

    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    /**
     * Records a successful matting with its user, duration, photo number, cert type, district and
     * photo ids, all passed unchanged into one ImgMattingSucceedParam for addSucceedResult.
     */
    public AddSucceedResultRequest(long userId, long mattingDuration, String picNo, String credTypeBaseId, String districtCode, long originPhotoId, long cuttingPhotoId, long mattingPhotoId) {
        super("service/imgMatting/addSucceedResult",
                new QuarorenRequest<ImgMattingSucceedParam>(new ImgMattingSucceedParam(userId, mattingDuration, picNo, credTypeBaseId, districtCode, originPhotoId, cuttingPhotoId, mattingPhotoId)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
