/*
 * Gson-mapped bill returned by the bill-update requests. It holds the amount, the state codes, the
 * create, pay, cancel and ship timestamps, the shipping details and the order lines.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class IUserBillInfoImp
{

	@SerializedName("createDate")
	@Keep public long createDate;
	@SerializedName("userId")
	@Keep public long userId;
	@SerializedName("amount")
	@Keep public float amount;
	@SerializedName("remark")
	@Keep public String remark;
	@SerializedName("billNo")
	@Keep public String billNo;
	/**
	 * An int kept apart from state; both are raw codes with no mapping here.
	 */
	@SerializedName("processState")
	@Keep public int processState;
	/**
	 * Date fields are raw longs, and 0 covers both an absent key and a literal zero.
	 */
	@SerializedName("payDate")
	@Keep public long payDate;
	@SerializedName("state")
	@Keep public int state;
	@SerializedName("canceledDate")
	@Keep public long canceledDate;
	@SerializedName("shipDate")
	@Keep public long shipDate;
	@SerializedName("shipInfo")
	@Keep public IUserBillShipInfoImp shipInfo;
	/**
	 * Concrete element type so Gson can build each order line; null when absent.
	 */
	@SerializedName("orderInfos")
	@Keep public List<IUserOrderInfoImp> orderInfos;
	@SerializedName("endType")
	@Keep public String endType;
}
