/*
 * Authenticated request that posts one face-width sample to service/alineFaceWidth/add and expects
 * a ResponseSingle<Boolean>. The constructor wraps its arguments in an AlineFaceWidthParam inside
 * a QuarorenRequest.
 */
package com.quaroren.net.alinedata;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class AlineFaceWidthAddRequest extends AuthRequest<QuarorenRequest<AlineFaceWidthParam>, ResponseSingle<Boolean>> {
    /**
     * The anonymous TypeToken subclass keeps the generic type through erasure. Being static, it is
     * built once and shared by all instances.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public AlineFaceWidthAddRequest(String imei, int faceWidth, int pictureWidth, int pictureHeight, int previewWidth, int previewHeight, String brand, String buildIncremental, String model) {
        // Uses the nine-argument constructor, so isEnable, the cloud ids and originPhotoId keep
        // their defaults (false, null, 0).
        super("service/alineFaceWidth/add", new QuarorenRequest<>(new AlineFaceWidthParam(imei, faceWidth, pictureWidth, pictureHeight, previewWidth, previewHeight, brand, buildIncremental, model)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
