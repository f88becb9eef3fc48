/*
 * Describes the updateUserBillConsignee call. The ConsigneeParam is the body inside the
 * QuarorenRequest envelope, and the reply is parsed as one IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.order.request.ConsigneeParam;

import java.lang.reflect.Type;

/**
 * 
 * 修改收件人信息 as/sec/userBill/updateUserBillConsignee
 * 
 */
class UpdateConsigneeRequest
		extends
		AuthRequest<QuarorenRequest<ConsigneeParam>, ResponseSingle<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/updateUserBillConsignee";
	/**
	 * Created once per class; the anonymous TypeToken subclass keeps the generic arguments Gson
	 * needs.
	 */
	private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseType = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {
	};

	/**
	 * consigneeParam is neither copied nor checked here.
	 */
	UpdateConsigneeRequest(ConsigneeParam consigneeParam) {
		super(url, new QuarorenRequest<ConsigneeParam>(consigneeParam));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
