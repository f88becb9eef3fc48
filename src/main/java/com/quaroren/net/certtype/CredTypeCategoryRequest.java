/*
 * Defines the authenticated request for the credential type category list, sent with an empty Void
 * request and parsed into a ResponseCollection of ICredTypeCategoryImp.
 */
package com.quaroren.net.certtype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CredTypeCategoryRequest
		extends
		AuthRequest<QuarorenRequest<Void>, ResponseCollection<ICredTypeCategoryImp>> {

	/**
	 * Captured through an anonymous TypeToken subclass so the generic response type survives
	 * erasure for getResponseType.
	 */
	private static final TypeToken<ResponseCollection<ICredTypeCategoryImp>> typeToken = new TypeToken<ResponseCollection<ICredTypeCategoryImp>>() {
	};

	public CredTypeCategoryRequest() {
		super(
				"as/open/credType/getCacheCertTypeCategory",
				new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return typeToken.getType();
	}

}
