/*
 * Executable that sends a ship-type change for a bill and maps the raw response into a
 * UserBillInfo response. execute calls fetchUserBillInfo, which runs an UpdateBillShipTypeRequest
 * and passes the result to convertResponse.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.response.UserBillInfo;

public class UpdateBillShipTypeClient implements Executable{

	private int shipTypeId;

	@Override
	public Object execute()
	{
		return fetchUserBillInfo();
	}

	public UpdateBillShipTypeClient(int shipTypeId){
		this.shipTypeId = shipTypeId;
	}

	public ResponseSingle<UserBillInfo> fetchUserBillInfo() {
		// Builds a fresh request on each call with the stored ship-type ID.
		ResponseSingle<IUserBillInfoImp> response = new UpdateBillShipTypeRequest(shipTypeId).execute();
		return convertResponse(response);
	}

	public ResponseSingle<UserBillInfo> convertResponse(ResponseSingle<IUserBillInfoImp> response) {
		ResponseSingle<UserBillInfo> userBillInfoResponse = new ResponseSingle<>();
		// The header is copied before the payload, so an exception or session key is kept even
		// when the data is empty.
		ResponseCopier.copyResponseHeader(response, userBillInfoResponse);
		// When there is no data, the returned response has only header fields.
		if (NullCheck.isNotNull(response.getData())) {
            userBillInfoResponse.setData(UserBillInfoMapper.toUserBillInfo(response.getData()));
        }
		return userBillInfoResponse;
    }
	
}
