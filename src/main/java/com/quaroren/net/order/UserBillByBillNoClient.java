/*
 * Looks up a full bill by its bill number. The number is stored at construction, each fetch sends
 * a fresh UserBillByBillNoRequest, and convert rebuilds the reply as ResponseSingle<UserBillInfo>.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 根据账单编号查询用户账单所有信息 as/sec/userBill/getUserBillByBillNo
 * 
 */
public class UserBillByBillNoClient implements Executable {

	private String billNo;

	@Override
	public Object execute() {
		return fetch();
	}

	public UserBillByBillNoClient(String billNo) {
		this.billNo = billNo;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new UserBillByBillNoRequest(
				this.billNo).execute());
	}

	/**
	 * The header is copied unconditionally, and data goes through UserBillInfoMapper only when the
	 * server returned some.
	 */
	public ResponseSingle<UserBillInfo> convert(
			ResponseSingle<IUserBillInfoImp> response) {
		ResponseSingle<UserBillInfo> newResponse = new ResponseSingle<UserBillInfo>();
		ResponseCopier.copyResponseHeader(response, newResponse);
		if (NullCheck.isNotNull(response.getData())) {
			newResponse.setData(UserBillInfoMapper.toUserBillInfo(response
					.getData()));
		}
		return newResponse;
	}

}
