/*
 * Fetches a bill in the form used for updating it, by bill number. execute calls fetch, which
 * sends a UserBillToUpdateRequest and hands the raw reply to convert.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 获取待更新的账单 as/sec/userBill/getUserBillToUpdate
 * 
 */
public class UserBillToUpdateClient implements Executable {

	private String billNo;

	@Override
	public Object execute() {
		return fetch();
	}

	public UserBillToUpdateClient(String billNo) {
		this.billNo = billNo;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new UserBillToUpdateRequest(
				this.billNo).execute());
	}

	/**
	 * The header is copied first, then data is mapped through UserBillInfoMapper only when
	 * present.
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
