/*
 * Authenticated request for one page of the user's photos: the page index and size go into a
 * GetMyPhotoListParam inside a QuarorenRequest, and the reply is parsed as a ResponsePaging of
 * IMyPhotoImp.
 */
package com.quaroren.net.myphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.myphoto.request.GetMyPhotoListParam;

import java.lang.reflect.Type;

class MyPhotoListRequest extends AuthRequest<QuarorenRequest<GetMyPhotoListParam>, ResponsePaging<IMyPhotoImp>> {

    private static final String requestPath = ApiPaths.myPhotoListPath;
    /**
     * Kept as a TypeToken subclass so the nested generic type survives erasure for
     * getResponseType.
     */
    private static final TypeToken<ResponsePaging<IMyPhotoImp>> responseType = new TypeToken<ResponsePaging<IMyPhotoImp>>() {
    };

    public MyPhotoListRequest(int pageIndex, int pageSize) {
        super(requestPath, new QuarorenRequest<GetMyPhotoListParam>(new GetMyPhotoListParam(pageIndex, pageSize)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

}
