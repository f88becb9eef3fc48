/*
 * Executable that sends a print-count update for one picture and turns the raw bill response into
 * a UserBillInfo response. execute calls fetchUserBillInfo, which builds and runs an
 * UpdateBillPrintNumRequest and then passes the result to convertResponse.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

public class UpdateBillPrintNumClient implements Executable{

	private String pictureNo;
	private int printNum;

	@Override
	public Object execute()
	{
		return fetchUserBillInfo();
	}

	public UpdateBillPrintNumClient(String pictureNo, int printNum){
		this.pictureNo = pictureNo;
		this.printNum = printNum;
	}

	public ResponseSingle<UserBillInfo> fetchUserBillInfo() {
		// A new request is built on each call, so repeated calls send the update again.
		ResponseSingle<IUserBillInfoImp> response = new UpdateBillPrintNumRequest(pictureNo, printNum).execute();
		return convertResponse(response);
	}

	/**
	 * A null response throws NullPointerException during the header copy.
	 */
	public ResponseSingle<UserBillInfo> convertResponse(ResponseSingle<IUserBillInfoImp> response) {
		ResponseSingle<UserBillInfo> userBillInfoResponse = new ResponseSingle<>();
		// The header is copied first, so the session key, request number and any exception survive
		// even when no data came back.
		ResponseCopier.copyResponseHeader(response, userBillInfoResponse);
		// When the data is rejected, the result carries only the header and no payload.
		if (NullCheck.isNotNull(response.getData())) {
            userBillInfoResponse.setData(UserBillInfoMapper.toUserBillInfo(response.getData()));
        }
		return userBillInfoResponse;
    }
	
}
