/*
 * Finds the bill linked to a photo number. execute calls fetch, which sends a
 * UserBillByPictureNoRequest and passes the raw reply to convert for mapping into UserBillInfo.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

/**
 * 
 * 根据照片编号查询账单 as/sec/userBill/getUserBillByPictureNo
 * 
 */
public class UserBillByPictureNoClient implements Executable {

	private String pictureNo;

	@Override
	public Object execute() {
		return this.fetch();
	}

	public UserBillByPictureNoClient(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	public ResponseSingle<UserBillInfo> fetch() {
		return convert(new UserBillByPictureNoRequest(
				this.pictureNo).execute());
	}

	/**
	 * The header is always copied. setData is skipped when the reply carries no data, so the
	 * caller must check the status.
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
