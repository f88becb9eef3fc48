/*
 * Fetches the default consignee address with DefaultConsigneeRequest and wraps it as a Consignee
 * in a new ResponseSingle.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.Consignee;

/**
 * 默认收货地址
 */
public class DefaultConsigneeExecutor implements Executable {

	public DefaultConsigneeExecutor() {

	}

	@Override
	public Object execute() {
		return this.fetchDefaultConsignee();
	}

	public ResponseSingle<Consignee> fetchDefaultConsignee() {
		ResponseSingle<IConsigneeImp> consignee = new DefaultConsigneeRequest()
				.execute();
		return this.toConsigneeResponse(consignee);
	}

	/**
	 * setData is called only when the reply has no exception and carries an IConsigneeImp.
	 * Otherwise the new response gets no data from here, so callers must handle a missing address.
	 */
	public ResponseSingle<Consignee> toConsigneeResponse(ResponseSingle<IConsigneeImp> response) {
		ResponseSingle<Consignee> consigneeResponse = new ResponseSingle<Consignee>();
		ResponseCopier.copySingle(response, consigneeResponse);
		if (!response.hasException() && null != response.getData()) {
			consigneeResponse.setData(new Consignee(response.getData()));
		}
		return consigneeResponse;
	}

}
