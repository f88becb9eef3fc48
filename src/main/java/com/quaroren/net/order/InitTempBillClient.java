/*
 * Runs the create-initial-temporary-bill call for a list of bill numbers and turns the raw
 * IUserBillInfoImp reply into a UserBillInfo response. execute delegates to fetch, which builds an
 * InitTempBillRequest, runs it and passes the reply straight to convert.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

import java.util.List;

/**
 * 
 * 生成临时账单 as/sec/userBill/createInitTempBill
 * 
 */
public class InitTempBillClient implements Executable {

	private List<String> billNos;

	@Override
	public Object execute() {
		return fetch();
	}

	public InitTempBillClient(List<String> billNos) {
		this.billNos = billNos;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new InitTempBillRequest(
				this.billNos).execute());
	}

	/**
	 * The header is copied whether or not data came back. setData runs only when data is present,
	 * and UserBillInfoMapper maps the nested parts.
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
