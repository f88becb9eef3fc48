/*
 * Fetches the effect template for one cert type base id and converts it to CertEffectTemplateInfo.
 * execute delegates to loadTemplate, which runs a CertEffectTemplateRequest and hands its response
 * to convertResponse. That method first copies the session key, request number and any exception,
 * then converts data only when the response carries some.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

public class CertEffectTemplateClient implements Executable {
	private String certTypeBaseId;

	@Override
	public Object execute() {
		return loadTemplate();
	}

	public CertEffectTemplateClient(String certTypeBaseId) {
		this.certTypeBaseId = certTypeBaseId;
	}

	public ResponseSingle<CertEffectTemplateInfo> loadTemplate() {
		return convertResponse(new CertEffectTemplateRequest(certTypeBaseId).execute());
	}

	public ResponseSingle<CertEffectTemplateInfo> convertResponse(final ResponseSingle<ICertEffectTemplateInfoImp> singleResponse) {
		final ResponseSingle<CertEffectTemplateInfo> certEffectTemplateResponse = new ResponseSingle<>();
		ResponseCopier.copySingleResponse(singleResponse, certEffectTemplateResponse);

		if (NullCheckHelper.isNonNull(singleResponse.getData())) {
			certEffectTemplateResponse.setData(toTemplateInfo(singleResponse.getData()));
		}
		return certEffectTemplateResponse;
	}

	private CertEffectTemplateInfo toTemplateInfo(ICertEffectTemplateInfoImp imp) {
		// photoPositions is a single object here, and toPositionInfo turns a missing one into null
		// rather than failing.
		return new CertEffectTemplateInfo(
				imp.certPhotoUrl,
				TemplatePositionConverter.toPositionInfo(imp.photoPositions),
				imp.credTypeId,
				imp.credTypeBaseId);
	}
}
