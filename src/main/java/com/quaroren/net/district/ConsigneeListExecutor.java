/*
 * Fetches the user's consignee addresses with ConsigneeListRequest and rewraps each IConsigneeImp
 * as a Consignee in a new ResponseCollection. ResponseCopier receives both responses, and the data
 * list is built separately.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.Consignee;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 收货地址列表
 */
public class ConsigneeListExecutor implements Executable {

	public ConsigneeListExecutor() {

	}

	@Override
	public Object execute() {
		return this.fetchConsigneeList();
	}

	public ResponseCollection<Consignee> fetchConsigneeList() {
		ResponseCollection<IConsigneeImp> consigneeList = new ConsigneeListRequest()
				.execute();
		return this.toConsigneeCollection(consigneeList);
	}

	/**
	 * Data is always a list. It is empty on exception or when the source list is null or empty;
	 * otherwise each item keeps its position, so two sources give two Consignees in order.
	 */
	public ResponseCollection<Consignee> toConsigneeCollection(ResponseCollection<IConsigneeImp> response) {
		ResponseCollection<Consignee> consigneeResponse = new ResponseCollection<Consignee>();
		ResponseCopier.copyCollection(response, consigneeResponse);
		Collection<Consignee> consigneeCol = new ArrayList<Consignee>();
		if (!response.hasException()) {
			Collection<IConsigneeImp> consigneeListCol = response.getData();
			if (null != consigneeListCol) {
				for (IConsigneeImp consignee : consigneeListCol) {
					// A null item in the source list is passed to the Consignee constructor as is.
					consigneeCol.add(new Consignee(consignee));
				}
			}
		}
		consigneeResponse.setData(consigneeCol);
		return consigneeResponse;
	}

}
