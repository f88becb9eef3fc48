/*
 * Describes the getShipTypesByMultipleDistrictCodeAndCertTypeId call. The whole param collection
 * is the body and the reply is parsed as a collection of IShipTypeImp items.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * 
 * 根据行政区划、证件类型批量查询配送信息
 * as/open/shipType/getShipTypesByMultipleDistrictCodeAndCertTypeId
 * 
 */
class ShipTypeRequest
		extends
		AuthRequest<QuarorenRequest<Collection<IGetShipTypeParamImp>>, ResponseCollection<IShipTypeImp>> {

	private static final String url = "as/open/shipType/getShipTypesByMultipleDistrictCodeAndCertTypeId";
	/**
	 * Built once and shared. The anonymous subclass keeps the generic type argument that a plain
	 * Class object would lose, so Gson can build each IShipTypeImp element.
	 */
	private static final TypeToken<ResponseCollection<IShipTypeImp>> responseType = new TypeToken<ResponseCollection<IShipTypeImp>>() {
	};

	public ShipTypeRequest(Collection<IGetShipTypeParamImp> params) {
		// The params collection is sent as the body inside the QuarorenRequest envelope.
		super(url, new QuarorenRequest<Collection<IGetShipTypeParamImp>>(
				params));
	}

	/**
	 * AuthRequest calls this to learn how to parse the reply.
	 */
	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
