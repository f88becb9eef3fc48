/*
 * Authenticated request to the album-info service path that asks for one album by user and name
 * and expects a ResponseSingle carrying the internal IAlbumInfoImp record.
 */
package com.quaroren.net.cloudalbum;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class GetAlbumInfoByNameRequest extends AuthRequest<QuarorenRequest<GetAlbumInfoByNameParam>, ResponseSingle<IAlbumInfoImp>> {

    private static final TypeToken<ResponseSingle<IAlbumInfoImp>> responseType = new TypeToken<ResponseSingle<IAlbumInfoImp>>() {
    };

    public GetAlbumInfoByNameRequest(long userId, String albumName) {
        // The numeric user id is sent as its decimal text.
        super("service/album/getAlbumInfo",
                new QuarorenRequest<>(new GetAlbumInfoByNameParam("" + userId, albumName)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
