/*
 * Defines the authenticated request for the list of certificate types of one district, parsed into
 * a ResponseCollection of IDistrictCredTypeImp.
 */
package com.quaroren.net.certtype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DistrictCertTypeRequest
		extends
		AuthRequest<QuarorenRequest<String>, ResponseCollection<IDistrictCredTypeImp>> {

	private static final TypeToken<ResponseCollection<IDistrictCredTypeImp>> typeToken = new TypeToken<ResponseCollection<IDistrictCredTypeImp>>() {
	};

	DistrictCertTypeRequest(String districtCode) {
		super(
				"as/open/districtCredType/getDistrictCredTypeList",
				new QuarorenRequest<String>(districtCode));
	}

	@Override
	protected Type getResponseType() {
		return typeToken.getType();
	}

}
