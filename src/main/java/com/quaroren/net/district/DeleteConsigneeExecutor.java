/*
 * Deletes the consignee with the given id by running DeleteConsigneeRequest and returns its
 * ResponseSingle<Boolean> unchanged.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

/**
 * 删除收货地址
 */
public class DeleteConsigneeExecutor implements Executable {

	private long consigneeId;

	public DeleteConsigneeExecutor(long consigneeId) {
		this.consigneeId = consigneeId;
	}

	@Override
	public Object execute() {
		return this.deleteConsignee();
	}

	public ResponseSingle<Boolean> deleteConsignee() {
		// A new request is built per call, and the id is sent as is, with no check for zero or
		// negative values.
		return new DeleteConsigneeRequest(consigneeId).execute();
	}

}
