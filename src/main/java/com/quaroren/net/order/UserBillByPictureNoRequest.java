/*
 * Describes the getUserBillByPictureNo call. The picture number string is the whole body inside
 * QuarorenRequest, and the reply is parsed as one IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 
 * 根据照片编号查询账单 as/sec/userBill/getUserBillByPictureNo
 * 
 */
class UserBillByPictureNoRequest extends
		AuthRequest<QuarorenRequest<String>, ResponseSingle<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/getUserBillByPictureNo";
	/**
	 * A shared TypeToken that keeps the generic reply type for Gson.
	 */
	private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseType = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {
	};

	UserBillByPictureNoRequest(String pictureNo) {
		super(url, new QuarorenRequest<String>(pictureNo));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
