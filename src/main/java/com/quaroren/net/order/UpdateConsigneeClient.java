/*
 * Sends an updated recipient for a bill and returns the bill after the change. Each fetch passes
 * the ConsigneeParam given at construction unchanged to a new UpdateConsigneeRequest, and convert
 * maps the raw reply into UserBillInfo.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.request.ConsigneeParam;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 修改收件人信息 as/sec/userBill/updateUserBillConsignee
 * 
 */
public class UpdateConsigneeClient implements Executable {

	/**
	 * Held by reference, so any change made to this object before fetch is what gets sent.
	 */
	private ConsigneeParam consigneeParam;

	@Override
	public Object execute() {
		return fetch();
	}

	public UpdateConsigneeClient(ConsigneeParam consigneeParam) {
		this.consigneeParam = consigneeParam;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new UpdateConsigneeRequest(
				this.consigneeParam).execute());
	}

	public ResponseSingle<UserBillInfo> convert(
			ResponseSingle<IUserBillInfoImp> response) {
		ResponseSingle<UserBillInfo> newResponse = new ResponseSingle<UserBillInfo>();
		// The header is carried over so the caller sees the server status.
		ResponseCopier.copyResponseHeader(response, newResponse);
		// Data is mapped only when present. UserBillInfoMapper turns null nested parts into null
		// fields itself.
		if (NullCheck.isNotNull(response.getData())) {
			newResponse.setData(UserBillInfoMapper.toUserBillInfo(response
					.getData()));
		}
		return newResponse;
	}

}
