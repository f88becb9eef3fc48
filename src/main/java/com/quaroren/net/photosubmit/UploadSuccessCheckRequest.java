/*
 * Describes the authenticated request that asks whether the user has ever uploaded a photo
 * successfully. It posts an empty QuarorenRequest to "as/" plus userUploadedCheckUrl.
 * getResponseType hands the superclass the full generic type ResponseSingle<Boolean>, so the reply
 * is parsed with its Boolean payload.
 */
package com.quaroren.net.photosubmit;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class UploadSuccessCheckRequest extends
		AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>>{

	private static final String submitPath = "as/" + CredPhotoUrls.userUploadedCheckUrl;
	private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};

	public UploadSuccessCheckRequest() {
		super(submitPath, new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
