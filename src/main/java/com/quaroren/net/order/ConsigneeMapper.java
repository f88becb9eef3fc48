/*
 * Copies a deserialized consignee record field by field into a Consignee response object, or
 * returns null for a null record. The arguments follow the constructor's positional order.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.Consignee;

class ConsigneeMapper {

	public static Consignee toConsignee(IConsigneeImp imp) {
		Consignee consignee = null;
		if (NullCheck.isNotNull(imp)) {
			consignee = new Consignee(imp.id, imp.name, imp.address,
					imp.districtCode, imp.mobile, imp.telephone, imp.bestTime,
					imp.defValue, imp.provinceCode, imp.provinceName,
					imp.cityCode, imp.cityName, imp.areaCode, imp.areaName,
					imp.streetCode, imp.streetName);
		}
		return consignee;
	}
}
