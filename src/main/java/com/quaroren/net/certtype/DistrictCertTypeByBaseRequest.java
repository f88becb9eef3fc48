/*
 * Defines the authenticated request for a single district certificate type looked up by base id
 * and district code, parsed into a ResponseSingle of IDistrictCredTypeImp.
 */
package com.quaroren.net.certtype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DistrictCertTypeByBaseRequest extends
		AuthRequest<QuarorenRequest<IDistrictCredTypeParamImp>, ResponseSingle<IDistrictCredTypeImp>> {

	private static final TypeToken<ResponseSingle<IDistrictCredTypeImp>> typeToken = new TypeToken<ResponseSingle<IDistrictCredTypeImp>>() {
	};
	
	
	DistrictCertTypeByBaseRequest(String baseId, String districtCode) {
		// The values are passed as (districtCode, baseId), reversed from this constructor's
		// parameter order; keep that order in step with the IDistrictCredTypeParamImp constructor.
		super("as/open/districtCredType/getDistrictCertTypeByBaseIdAndDistrictCode", new QuarorenRequest<IDistrictCredTypeParamImp>(new IDistrictCredTypeParamImp(districtCode, baseId)));
	}

	@Override
	protected Type getResponseType() {
		return typeToken.getType();
	}

}
