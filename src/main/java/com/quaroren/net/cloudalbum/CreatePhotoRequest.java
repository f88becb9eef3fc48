/*
 * Authenticated request to the photo-create service path, sending a CreatePhotoParam inside a
 * QuarorenRequest and expecting a ResponseSingle carrying an Integer.
 */
package com.quaroren.net.cloudalbum;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class CreatePhotoRequest extends AuthRequest<QuarorenRequest<CreatePhotoParam>, ResponseSingle<Integer>> {

    /**
     * Holds the full generic response type so the response can be deserialized as
     * ResponseSingle<Integer>.
     */
    private static final TypeToken<ResponseSingle<Integer>> responseType = new TypeToken<ResponseSingle<Integer>>() {
    };

    public CreatePhotoRequest(long userId, long albumId, String name, String title, String desc, String fileDigest, boolean water, int partCount) {
        // Only userId is turned into decimal text; the other arguments pass unchanged into the
        // param object.
        super("service/photo/createPhoto",
                new QuarorenRequest<>(new CreatePhotoParam("" + userId, albumId, name, title, desc, fileDigest, water, partCount)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
