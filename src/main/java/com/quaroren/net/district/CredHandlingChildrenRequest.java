/*
 * Sends a parent code to the certificate-handling children endpoint and expects a
 * ResponseCollection of ICredHandlingDistrictImp in reply.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 证件办理子区域
 */
class CredHandlingChildrenRequest extends
		AuthRequest<QuarorenRequest<String>, ResponseCollection<ICredHandlingDistrictImp>> {

	/**
	 * This uses childrenPath under credHandlingDistrict, not childDistrictsPath, which serves the
	 * plain district lookup in ChildDistrictsRequest.
	 */
	private static final String path = "as/" + DistrictPaths.childrenPath;

	private static final TypeToken<ResponseCollection<ICredHandlingDistrictImp>> responseType = new TypeToken<ResponseCollection<ICredHandlingDistrictImp>>() {
	};

	public CredHandlingChildrenRequest(String parentCode) {
		super(path, new QuarorenRequest<String>(parentCode));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
