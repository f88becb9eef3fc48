/*
 * Fetches delivery options in one batch for several district code and certificate type pairs.
 * fetch first maps the caller's ValueHolder list into request params with ShipTypeParamMapper and
 * sends a ShipTypeRequest. convert then copies the header and maps the returned items into
 * OrderSnapshot objects.
 */
package com.quaroren.net.order;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.order.request.ValueHolder;
import com.quaroren.net.order.response.OrderSnapshot;

import java.util.List;

/**
 * 
 * 根据行政区划、证件类型批量查询配送信息
 * as/open/shipType/getShipTypesByMultipleDistrictCodeAndCertTypeId
 * 
 */
public class ShipTypeClient implements Executable {

	private List<ValueHolder> shipTypeParams;

	@Override
	public Object execute() {
		return fetch();
	}

	public ShipTypeClient(List<ValueHolder> shipTypeParams) {
		this.shipTypeParams = shipTypeParams;
	}

	public ResponseCollection<OrderSnapshot> fetch() {

		List<IGetShipTypeParamImp> param = ShipTypeParamMapper
				.toShipTypeParams(this.shipTypeParams);

		return convert(new ShipTypeRequest(
				param).execute());
	}

	/**
	 * When the data is null, no mapping happens and setData is not called. The header is still
	 * copied, so the caller can read the status.
	 */
	public ResponseCollection<OrderSnapshot> convert(
			ResponseCollection<IShipTypeImp> response) {
		ResponseCollection<OrderSnapshot> newResponse = new ResponseCollection<OrderSnapshot>();
		ResponseCopier.copyResponseHeader(response, newResponse);
		if (NullCheck.isNotNull(response.getData())) {
			newResponse.setData(ShipTypeMapper.toShipTypes(response.getData()));
		}
		return newResponse;
	}

}
