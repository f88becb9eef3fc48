/*
 * Builds a bill's list of UserOrderInfo entries and maps each order's photo info through
 * CertPhotoInfoMapper.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.UserOrderInfo;

import java.util.ArrayList;
import java.util.List;

class UserOrderInfoListMapper {

	public static List<UserOrderInfo> toUserOrderInfoList(List<IUserOrderInfoImp> imps) {
		List<UserOrderInfo> infoList = null;
		if (NullCheck.isNotNull(imps)) {
			infoList = new ArrayList<UserOrderInfo>();
			for (IUserOrderInfoImp imp : imps) {
				// Each element's fields are read directly, so every element must be non-null. A
				// null list still gives null, and the output keeps the input order.
				infoList.add(new UserOrderInfo(imp.orderNo,
						CertPhotoInfoMapper
								.toCertPhotoInfo(imp.certPhotoInfo),
						imp.printCode, imp.printNum, imp.printAmount,
						imp.favorableAmount, imp.printSumAmount, imp.remark));
			}
		}
		return infoList;
	}

}
