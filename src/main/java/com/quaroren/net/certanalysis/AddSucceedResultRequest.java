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
     * Records a successful task with its identity data, photo and pixel dimensions, all passed
     * unchanged into one ImgMattingSucceedParam for addSucceedResult.
     */
    public AddSucceedResultRequest(long id, long idType, String name, String idNumber, String photo, long status, long photoWidth, long photoHeight) {
        super("service/imgMatting/addSucceedResult",
                new QuarorenRequest<ImgMattingSucceedParam>(new ImgMattingSucceedParam(id, idType, name, idNumber, photo, status, photoWidth, photoHeight)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
