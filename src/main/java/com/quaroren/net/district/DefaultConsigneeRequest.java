/*
 * Asks for the user's default consignee address, sending an empty QuarorenRequest<Void>. The reply
 * is expected as a ResponseSingle of IConsigneeImp.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 默认收货地址
 */
class DefaultConsigneeRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<IConsigneeImp>> {

	/**
	 * DistrictPaths holds paths without as/, so the prefix is joined here once, at class load.
	 */
	private static final String path = "as/" + DistrictPaths.defaultConsigneePath;

	private static final TypeToken<ResponseSingle<IConsigneeImp>> responseType = new TypeToken<ResponseSingle<IConsigneeImp>>() {
	};

	public DefaultConsigneeRequest() {
		super(path, new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
