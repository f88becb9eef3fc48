/*
 * Describes the getUserBillListByPaid call. The body is a PageInfo holding the page number and
 * size, and the reply is parsed as a collection of IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 
 * 查询用户已支付账单列表 as/sec/userBill/getUserBillListByPaid
 * 
 */
class UserBillPaidRequest extends
		AuthRequest<QuarorenRequest<com.quaroren.bean.page.PageInfo>, ResponseCollection<IUserBillInfoImp>> {

	private static final String url = "as/sec/userBill/getUserBillListByPaid";
	/**
	 * Built once and shared. The anonymous subclass keeps the collection and element types Gson
	 * needs to build each bill.
	 */
	private static final TypeToken<ResponseCollection<IUserBillInfoImp>> responseType = new TypeToken<ResponseCollection<IUserBillInfoImp>>() {
	};

	UserBillPaidRequest(int pageNum, int pageSize) {
		super(url, new QuarorenRequest<com.quaroren.bean.page.PageInfo>(
				new com.quaroren.bean.page.PageInfo(pageNum, pageSize)));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}

}
