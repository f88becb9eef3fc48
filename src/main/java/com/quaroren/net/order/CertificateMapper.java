/*
 * Builds Certificate response objects from deserialized certificate records and turns the nested
 * parameter array into CertParamKeyValue pairs.
 */
package com.quaroren.net.order;

import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.net.order.response.Certificate;

class CertificateMapper {

	public static Certificate toCertificate(ICertificateImp imp) {
		Certificate certificate = null;
		if (NullCheck.isNotNull(imp)) {
			certificate = new Certificate(imp.certTypeId, imp.code, imp.baseId,
					imp.title, imp.districtCode, imp.tidCount,
					imp.isCompleteInfo, toCertParamKeyValues(imp.params),
					imp.heightMm, imp.widthMm);
		}
		return certificate;
	}

	/**
	 * A null array gives null and an empty array gives an empty array. Every element must be
	 * non-null because its key and value are read directly, and the output keeps the input order.
	 */
	public static CertParamKeyValue[] toCertParamKeyValues(
			ICertParamKeyValueImp[] imps) {
		CertParamKeyValue[] keyValues = null;
		if (NullCheck.isNotNull(imps)) {
			keyValues = new CertParamKeyValue[imps.length];
			for (int i = 0; i < imps.length; i++) {
				keyValues[i] = new CertParamKeyValue(imps[i].key, imps[i].value);
			}
		}
		return keyValues;
	}

}
