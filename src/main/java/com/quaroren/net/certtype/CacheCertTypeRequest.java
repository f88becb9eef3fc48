/*
 * Describes the authenticated request for the cached certificate type list: the endpoint path, an
 * empty Void request, and the generic type the response is parsed into.
 */
package com.quaroren.net.certtype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CacheCertTypeRequest extends
		AuthRequest<QuarorenRequest<Void>, ResponseCollection<ICacheCertTypeImp>> {

	/**
	 * The anonymous subclass keeps the full generic type ResponseCollection<ICacheCertTypeImp>,
	 * which a plain class literal would lose to erasure.
	 */
	private static final TypeToken<ResponseCollection<ICacheCertTypeImp>> typeToken = new TypeToken<ResponseCollection<ICacheCertTypeImp>>() {
	};

	 CacheCertTypeRequest() {
		super(
				"as/open/credType/getCacheCertTypeList",
				new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return typeToken.getType();
	}

}
