/*
 * Describes the authenticated createInitTempBill call: a fixed relative URL, a body built from the
 * bill numbers, and the generic reply type used to parse the response.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * 生成临时账单 as/sec/userBill/createInitTempBill
 * 
 */
class InitTempBillRequest
		extends
		AuthRequest<QuarorenRequest<InitTempBillParam>, ResponseSingle<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/createInitTempBill";
	/**
	 * The anonymous subclass keeps the full generic type that Gson needs to build the nested data.
	 * It is created once and shared by every instance.
	 */
	private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseType = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {
	};

	InitTempBillRequest(List<String> billNos) {
		// The bill numbers are wrapped in InitTempBillParam, then in the common QuarorenRequest
		// envelope.
		super(url, new QuarorenRequest<InitTempBillParam>(new InitTempBillParam(
				billNos)));
	}

	/**
	 * Gives AuthRequest the captured type for parsing the reply.
	 */
	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
