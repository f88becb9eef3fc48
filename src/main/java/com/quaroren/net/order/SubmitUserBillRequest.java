/*
 * Describes the authenticated submitUserBill call. The bill number is wrapped in
 * FinallSubmitBillParam and then in the QuarorenRequest envelope, and the reply is parsed as a
 * single IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 
 * 确认订单信息，立即下单 as/sec/userBill/submitUserBill
 * 
 */
class SubmitUserBillRequest
		extends
		AuthRequest<QuarorenRequest<FinallSubmitBillParam>, ResponseSingle<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/submitUserBill";
	/**
	 * Shared across instances; the anonymous subclass keeps the generic reply type for Gson.
	 */
	private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseType = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {
	};

	SubmitUserBillRequest(String billNo) {
		super(url, new QuarorenRequest<FinallSubmitBillParam>(
				new FinallSubmitBillParam(billNo)));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
