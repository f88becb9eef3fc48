/*
 * Describes the authenticated call for the effect template list. The endpoint path and an empty
 * request go to AuthJsonClient, and getResponseType supplies the generic type used to parse the
 * reply.
 */
package com.quaroren.net.phototemplate;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthJsonClient;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CertEffectTemplateListRequest extends AuthJsonClient<QuarorenRequest<Void>, ResponseCollection<ICredEffectLicenseLibraryTemplateInfoImp>> {
	/**
	 * The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain class
	 * literal would erase; it is built once and shared by every instance.
	 */
	private static final TypeToken<ResponseCollection<ICredEffectLicenseLibraryTemplateInfoImp>> responseType = new TypeToken<ResponseCollection<ICredEffectLicenseLibraryTemplateInfoImp>>() {
	};

	public CertEffectTemplateListRequest() {
		// The request carries no payload, so QuarorenRequest is built with no argument.
		super("as/open/template/getCredEffectLicenseLibraryTemplateList", new QuarorenRequest<>());
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
