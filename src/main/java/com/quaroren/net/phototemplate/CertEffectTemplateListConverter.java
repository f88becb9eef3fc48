/*
 * Maps each library template entry, in iteration order, to a CertEffectTemplateInfo that also
 * carries its sort value and name.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CertEffectTemplateListConverter {
	public static Collection<CertEffectTemplateInfo> toCertEffectTemplateInfoList(Collection<ICredEffectLicenseLibraryTemplateInfoImp> imps) {
		final List<CertEffectTemplateInfo> list = new ArrayList<>();
		// imps must be non-null, which the list client checks before calling.
		for (final ICredEffectLicenseLibraryTemplateInfoImp imp : imps) {
			imp.getName();
			// Positions are passed through as an already-built TemplatePositionInfo, with no
			// conversion step as on the single-template path.
			CertEffectTemplateInfo certEffectTemplateInfo = new CertEffectTemplateInfo(
					imp.getCertPhotoUrl(),
					imp.getPhotoPositions(),
					imp.getCredTypeId(),
					imp.getCredTypeBaseId());
			certEffectTemplateInfo.setSort(imp.getSort());
			certEffectTemplateInfo.setName(imp.getName());
			list.add(certEffectTemplateInfo);
		}

		return list;
	}
}
