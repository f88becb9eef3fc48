/*
 * Fetches a bill by its integer id and returns it as UserBillInfo. fetch builds an
 * UpdateBillExpressCompanyRequest from billId and runs it, and convert maps the IUserBillInfoImp
 * reply.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

public class UserBillByIdClient implements Executable {

	private int billId;

	@Override
	public Object execute() {
		return fetch();
	}

	public UserBillByIdClient(int billId) {
		this.billId = billId;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new UpdateBillExpressCompanyRequest(
				this.billId).execute());
	}

	/**
	 * The header is always copied; data is mapped only when present and otherwise left unset.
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
