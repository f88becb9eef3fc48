/*
 * Maps deserialized shipping info into UserBillShipInfo and converts the nested consignee through
 * ConsigneeMapper. A null input gives null, and a null consignee becomes a null field.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.UserBillShipInfo;

class UserBillShipInfoMapper {

	public static UserBillShipInfo toUserBillShipInfo(IUserBillShipInfoImp imp) {
		UserBillShipInfo info = null;
		if (NullCheck.isNotNull(imp)) {
			info = new UserBillShipInfo(imp.shipTypeId, imp.shipTypeName,
					imp.expressId, imp.expressName, imp.expressNum,
					ConsigneeMapper.toConsignee(imp.consigneeInfo),
					imp.shipAmount);
		}
		return info;
	}

}
