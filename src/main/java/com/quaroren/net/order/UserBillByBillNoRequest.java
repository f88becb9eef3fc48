/*
 * Describes the getUserBillByBillNo call. The body is the bare bill number string inside
 * QuarorenRequest, with no separate param object.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 
 * 根据账单编号查询用户账单所有信息 as/sec/userBill/getUserBillByBillNo
 * 
 */
class UserBillByBillNoRequest extends
		AuthRequest<QuarorenRequest<String>, ResponseSingle<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/getUserBillByBillNo";
	/**
	 * The anonymous subclass keeps the generic reply type for Gson and is shared by all instances.
	 */
	private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseType = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {
	};

	UserBillByBillNoRequest(String billNo) {
		super(url, new QuarorenRequest<String>(billNo));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
