/*
 * Runs two requests in a fixed order: it first sets the bill's ship type to express with
 * UpdateBillShipTypeClient, then, only if that succeeds, runs UserBillByIdClient with the id given
 * to the constructor. The caller receives whichever of the two responses was last obtained.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.UpdateBillShipTypeClient;
import com.quaroren.net.order.UserBillByIdClient;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;

public class BillInfoTask implements Executable{
	private ResponseSingle<UserBillInfo> response;
	private UserBillByIdClient billByIdClient;
	private int billId;
	
	public BillInfoTask(int billId) {
		super();
		this.billId = billId;
	}
	
	@Override
	public Object execute() throws ExecuteException {
		return this.fetch();
	}
	
	public ResponseSingle<UserBillInfo> fetch() throws ExecuteException{
		response = new ResponseSingle<UserBillInfo>();
		
		response  = (ResponseSingle<UserBillInfo>)new UpdateBillShipTypeClient(ShipTypeEnum.EXPRESS.getId()).execute();
		// A failed ship-type update is returned unchanged, so the caller sees its exception and
		// the second request is never sent.
		if(response.hasException()){
			return response;
		}else{
			billByIdClient = new UserBillByIdClient(billId);
			response = billByIdClient.fetch();
			return response;
		}
	}

}
