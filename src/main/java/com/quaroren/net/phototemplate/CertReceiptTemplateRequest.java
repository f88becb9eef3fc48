/*
 * Describes the authenticated call that fetches one receipt template. The cert type base id is the
 * payload, and the reply is parsed as a ResponseSingle of the receipt wire type.
 */
package com.quaroren.net.phototemplate;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthJsonClient;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CertReceiptTemplateRequest extends AuthJsonClient<QuarorenRequest<String>, ResponseSingle<ICertReceiptTemplateInfoImp>> {
	/**
	 * The static anonymous TypeToken keeps the generic argument at runtime so Gson can parse the
	 * reply.
	 */
	private static final TypeToken<ResponseSingle<ICertReceiptTemplateInfoImp>> responseType = new TypeToken<ResponseSingle<ICertReceiptTemplateInfoImp>>() {
	};

	CertReceiptTemplateRequest(String certTypeBaseId) {
		super("as/open/template/getCredReceiptTemplateByCertTypeBaseId", new QuarorenRequest<>(certTypeBaseId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
