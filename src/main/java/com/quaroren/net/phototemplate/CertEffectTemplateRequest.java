/*
 * Describes the authenticated call that fetches one effect template. The cert type base id is sent
 * as the request payload, and the reply is parsed as a ResponseSingle of the effect wire type.
 */
package com.quaroren.net.phototemplate;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthJsonClient;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CertEffectTemplateRequest extends AuthJsonClient<QuarorenRequest<String>, ResponseSingle<ICertEffectTemplateInfoImp>> {
	/**
	 * Built once as a static field; the anonymous subclass keeps the generic argument visible to
	 * Gson.
	 */
	private static final TypeToken<ResponseSingle<ICertEffectTemplateInfoImp>> responseType = new TypeToken<ResponseSingle<ICertEffectTemplateInfoImp>>() {
	};

	CertEffectTemplateRequest(String certTypeBaseId) {
		super("as/open/template/getCredEffectTemplateByCertTypeBaseId", new QuarorenRequest<>(certTypeBaseId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
