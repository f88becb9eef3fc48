/*
 * Converts a paste template wire object to CertPasteTemplateInfo, returning null for null input
 * and an empty position list when positions are absent.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;

class CertPasteTemplateConverter {
	public static CertPasteTemplateInfo toCertPasteTemplateInfo(ICertPasteTemplateInfoImp imp) {
		return NullCheckHelper.isNonNull(imp)
				? new CertPasteTemplateInfo(
				imp.tibPhotoUrl,
				TemplatePositionConverter.toPositionInfoList(imp.photoPositions),
				imp.credTypeId,
				imp.credTypeBaseId)
				: null;
	}
}
