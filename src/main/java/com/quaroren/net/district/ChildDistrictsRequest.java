/*
 * Asks the child-districts endpoint for the districts under a parent code, sent as the string
 * payload of a QuarorenRequest. The reply is expected as a ResponseCollection of IDistrictImp.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 子区域
 */
class ChildDistrictsRequest extends AuthRequest<QuarorenRequest<String>, ResponseCollection<IDistrictImp>> {

	/**
	 * The as/ prefix is added here because DistrictPaths holds paths without it. The value is
	 * fixed at class load.
	 */
	private static final String path = "as/" + DistrictPaths.childDistrictsPath;

	private static final TypeToken<ResponseCollection<IDistrictImp>> responseType = new TypeToken<ResponseCollection<IDistrictImp>>() {
	};

	public ChildDistrictsRequest(String parentCode) {
		super(path, new QuarorenRequest<String>(parentCode));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
