/*
 * Authenticated request to the album-add service path, wrapping an AddAlbumParam in a
 * QuarorenRequest and expecting a ResponseSingle whose data is a Long.
 */
package com.quaroren.net.cloudalbum;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class AddAlbumRequest extends AuthRequest<QuarorenRequest<AddAlbumParam>, ResponseSingle<Long>> {

    /**
     * The anonymous TypeToken subclass keeps the generic type ResponseSingle<Long> at runtime,
     * which erasure would otherwise lose; one static instance serves every request.
     */
    private static final TypeToken<ResponseSingle<Long>> responseType = new TypeToken<ResponseSingle<Long>>() {
    };

    public AddAlbumRequest(long userId, String albumName, String albumTitle, String albumDesc, int albumType) {
        // Concatenating with "" turns the long id into its decimal text, e.g. 42 becomes "42".
        super("service/album/addAlbum",
                new QuarorenRequest<>(new AddAlbumParam("" + userId, albumName, albumTitle, albumDesc, albumType)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
