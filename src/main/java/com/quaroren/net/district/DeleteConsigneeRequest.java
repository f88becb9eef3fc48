/*
 * Sends a consignee id to the delete endpoint and expects a ResponseSingle<Boolean> in reply.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 删除收货地址
 */
class DeleteConsigneeRequest extends AuthRequest<QuarorenRequest<Long>, ResponseSingle<Boolean>> {

	private static final String path = "as/" + DistrictPaths.deleteConsigneePath;

	private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
	};

	public DeleteConsigneeRequest(long consigneeId) {
		// The primitive id is boxed to Long for the QuarorenRequest payload.
		super(path, new QuarorenRequest<Long>(consigneeId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
