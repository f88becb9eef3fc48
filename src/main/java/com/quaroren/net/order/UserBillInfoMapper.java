/*
 * Turns deserialized bill records into UserBillInfo objects, one at a time or as a collection, and
 * hands ship info and order lists to their own mappers.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.UserBillInfo;

import java.util.ArrayList;
import java.util.Collection;

class UserBillInfoMapper {

	/**
	 * A null record gives null, and null nested parts become null fields.
	 */
	public static UserBillInfo toUserBillInfo(IUserBillInfoImp imp) {
		UserBillInfo info = null;
		if (NullCheck.isNotNull(imp)) {
			info = new UserBillInfo(imp.billNo, imp.createDate, imp.userId,
					imp.payDate, imp.shipDate, imp.canceledDate, imp.amount,
					imp.remark, imp.processState, imp.state,
					UserBillShipInfoMapper.toUserBillShipInfo(imp.shipInfo),
					UserOrderInfoListMapper.toUserOrderInfoList(imp.orderInfos),
					imp.endType);
		}
		return info;
	}

	/**
	 * Null input gives null and empty input gives an empty ArrayList. Null elements become null
	 * entries, and the output follows the source iteration order.
	 */
	public static Collection<UserBillInfo> toUserBillInfoList(
			Collection<IUserBillInfoImp> imps) {
		Collection<UserBillInfo> infoList = null;
		if (NullCheck.isNotNull(imps)) {
			infoList = new ArrayList<UserBillInfo>();
			for (IUserBillInfoImp imp : imps) {
				infoList.add(toUserBillInfo(imp));
			}
		}
		return infoList;
	}

}
