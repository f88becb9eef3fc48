/*
 * Loads the whole effect template list through a request with no payload and maps each entry to
 * CertEffectTemplateInfo. Response metadata and any exception are copied first. A null data
 * collection leaves the result's data unset, while an empty one converts to an empty list.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

public class CertEffectTemplateListClient implements Executable {
	@Override
	public Object execute() {
		return loadTemplateList();
	}

	public ResponseCollection<CertEffectTemplateInfo> loadTemplateList() {
		return convertResponse(new CertEffectTemplateListRequest().execute());
	}

	public ResponseCollection<CertEffectTemplateInfo> convertResponse(final ResponseCollection<ICredEffectLicenseLibraryTemplateInfoImp> response) {
		final ResponseCollection<CertEffectTemplateInfo> certEffectListsResponse = new ResponseCollection<>();
		ResponseCopier.copyCollectionResponse(response, certEffectListsResponse);

		if (NullCheckHelper.isNonNullCollection(response.getData())) {
			certEffectListsResponse.setData(CertEffectTemplateListConverter.toCertEffectTemplateInfoList(response.getData()));
		}
		return certEffectListsResponse;
	}
}
