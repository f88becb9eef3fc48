/*
 * Converts a receipt template wire object to CertReceiptTemplateInfo, or returns null for null
 * input; a missing single position converts to null.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;

class CertReceiptTemplateConverter {
	public static CertReceiptTemplateInfo toCertReceiptTemplateInfo(ICertReceiptTemplateInfoImp imp) {
		return NullCheckHelper.isNonNull(imp)
				? new CertReceiptTemplateInfo(
				imp.receiptPhotoUrl,
				TemplatePositionConverter.toPositionInfo(imp.photoPositions),
				imp.credTypeId,
				imp.credTypeBaseId)
				: null;
	}
}
