/*
 * Fetches one page of the user's unpaid bills. The page number and size set at construction go
 * into a PageInfo body through UserBillNotPaidRequest. convert maps the returned collection into
 * UserBillInfo items and carries the header over.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 查询用户待支付账单列表 as/sec/userBill/getUserBillListByNotPaid
 * 
 */
public class UserBillNotPaidClient implements Executable {

	/**
	 * Both values are passed on as given; nothing here checks their range.
	 */
	private int pageNum;
	private int pageSize;

	@Override
	public Object execute() {
		return fetch();
	}

	public UserBillNotPaidClient(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public ResponseCollection<UserBillInfo> fetch() {
		return convert(new UserBillNotPaidRequest(
				this.pageNum, this.pageSize).execute());
	}

	/**
	 * A null collection leaves data unset. Otherwise each element is mapped in order, and null
	 * elements stay null.
	 */
	public ResponseCollection<UserBillInfo> convert(
			ResponseCollection<IUserBillInfoImp> response) {
		ResponseCollection<UserBillInfo> newResponse = new ResponseCollection<UserBillInfo>();
		ResponseCopier.copyResponseHeader(response, newResponse);
		if (NullCheck.isNotNull(response.getData())) {
			newResponse.setData(UserBillInfoMapper.toUserBillInfoList(response
					.getData()));
		}
		return newResponse;
	}

}
