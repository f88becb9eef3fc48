/*
 * Describes the authenticated call that fetches one paste template. The cert type base id is the
 * payload, and the reply is parsed as a ResponseSingle of the paste wire type.
 */
package com.quaroren.net.phototemplate;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthJsonClient;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CertPasteTemplateRequest extends AuthJsonClient<QuarorenRequest<String>, ResponseSingle<ICertPasteTemplateInfoImp>> {
	/**
	 * The static anonymous TypeToken keeps the generic argument at runtime for Gson parsing.
	 */
	private static final TypeToken<ResponseSingle<ICertPasteTemplateInfoImp>> responseType = new TypeToken<ResponseSingle<ICertPasteTemplateInfoImp>>() {
	};

	CertPasteTemplateRequest(String certTypeBaseId) {
		super("as/open/template/getCredPasteTemplateByCertTypeBaseId", new QuarorenRequest<>(certTypeBaseId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
