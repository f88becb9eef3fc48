/*
 * Sends the new consignee fields to the add-consignee endpoint, wrapped in a ConsigneeParam inside
 * a QuarorenRequest. The reply type is declared as ResponseSingle<Long>.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.district.request.ConsigneeParam;

import java.lang.reflect.Type;

/**
 * 添加收货地址
 */
class AddConsigneeRequest extends AuthRequest<QuarorenRequest<ConsigneeParam>, ResponseSingle<Long>> {

	/**
	 * DistrictPaths entries lack the as/ prefix, so it is added here. The field is built once at
	 * class load, so later changes to DistrictPaths do not reach it.
	 */
	private static final String path = "as/" + DistrictPaths.addConsigneePath;

	private static final TypeToken<ResponseSingle<Long>> responseType = new TypeToken<ResponseSingle<Long>>() {
	};

	public AddConsigneeRequest(String name, String address, String districtCode, String mobile, String telephone,
			String bestTime) {
		// ConsigneeParam takes its arguments in a different order from this constructor: mobile
		// and telephone come before address and districtCode.
		super(path, new QuarorenRequest<ConsigneeParam>(new ConsigneeParam(name, mobile, telephone, address,
				districtCode, bestTime)));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
