/*
 * Requests the consignee list from its endpoint under as/, sending an empty QuarorenRequest. The
 * reply is expected as a ResponseCollection of IConsigneeImp.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 收货地址列表
 */
class ConsigneeListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<IConsigneeImp>> {

	private static final String path = "as/" + DistrictPaths.consigneeListPath;

	private static final TypeToken<ResponseCollection<IConsigneeImp>> responseType = new TypeToken<ResponseCollection<IConsigneeImp>>() {
	};

	public ConsigneeListRequest() {
		// The call takes no argument, so the payload type is Void and the request is built with no
		// content.
		super(path, new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
