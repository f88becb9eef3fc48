/*
 * Submits a confirmed bill by its number and returns the resulting bill as UserBillInfo. execute
 * calls fetch, which sends a SubmitUserBillRequest and converts the reply.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 确认订单信息，立即下单 as/sec/userBill/submitUserBill
 * 
 */
public class SubmitUserBillClient implements Executable {

	private String billNo;

	@Override
	public Object execute() {
		return this.fetch();
	}

	public SubmitUserBillClient(String billNo) {
		this.billNo = billNo;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new SubmitUserBillRequest(
				this.billNo).execute());
	}

	/**
	 * The header is copied first and data is mapped only when present, so a reply without data
	 * still carries its status to the caller.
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
