/*
 * Authenticated request for one page of certificate photos: the PageInfo is wrapped in a
 * QuarorenRequest and sent to "as/" plus the listing path, and the reply is parsed as a
 * ResponsePaging of ICertPhotoInfoImp.
 */
package com.quaroren.net.myphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.bean.page.PageInfo;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CertPhotoInfoRequest extends AuthRequest<QuarorenRequest<PageInfo>, ResponsePaging<ICertPhotoInfoImp>> {

    private static final String requestPath = "as/" + ApiPaths.certPhotoListPath;
    /**
     * The anonymous subclass keeps the generic arguments at run time, so getResponseType can hand
     * Gson the full nested type.
     */
    private static final TypeToken<ResponsePaging<ICertPhotoInfoImp>> responseType = new TypeToken<ResponsePaging<ICertPhotoInfoImp>>() {
    };

    public CertPhotoInfoRequest(PageInfo page) {
        super(requestPath, new QuarorenRequest<PageInfo>(page));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

}
