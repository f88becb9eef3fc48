/*
 * Converts one deserialized photo record into a CertPhotoInfo response object. Plain fields are
 * copied as they are, while the nested certificate and unqualified reason are handed to their own
 * mappers.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.CertPhotoInfo;

class CertPhotoInfoMapper {

	public static CertPhotoInfo toCertPhotoInfo(ICertPhotoInfoImp imp) {
		CertPhotoInfo info = null;
		if (NullCheck.isNotNull(imp)) {
			// Arguments are positional, so their order must match the CertPhotoInfo constructor. A
			// null certificate or reason gives null in that slot instead of failing, because both
			// mappers return null for null input.
			info = new CertPhotoInfo(imp.pictureNo,
					CertificateMapper.toCertificate(imp.certificate),
					imp.gatherTime, imp.isReceipt, imp.validTime, imp.isValid,
					imp.password, imp.desc, imp.provinceName, imp.cityName,
					imp.receiptUrl, imp.appId, imp.userId, imp.albumId,
					imp.certAlbumId, imp.originPhotoId, imp.photoFileName,
					imp.prePhotoId, imp.certPhotoId, imp.tidPhotoId,
					imp.receiptId, imp.maskTidPhotoId, imp.maskReceiptId,
					imp.cutPhotoId, imp.state, imp.handleAmount, imp.bgColor,
					DataUnqualifiedReasonMapper
							.toDataUnqualifiedReason(imp.unqualifiedReason),
					imp.isExpired);
		}
		return info;
	}

}
