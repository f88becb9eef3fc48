/*
 * Sends a district id to as/ plus DistrictPaths.setDefaultConsigneePath and decodes a
 * ResponseSingle<Boolean> reply through the shared static TypeToken.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DistrictCheckRequest extends AuthRequest<QuarorenRequest<Long>, ResponseSingle<Boolean>> {
	
	private static final String path = "as/" + DistrictPaths.setDefaultConsigneePath;
	
	private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};

	public DistrictCheckRequest(long districtId) {
		// The primitive long is autoboxed to Long to fit the QuarorenRequest<Long> parameter, so
		// the id is never null here.
		super(path, new QuarorenRequest<Long>(districtId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
