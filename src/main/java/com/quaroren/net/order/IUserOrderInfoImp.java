/*
 * Gson-mapped order line within a bill: order number, the photo being printed with its full
 * details, print count, unit, total and discount amounts, remark and print code.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IUserOrderInfoImp
{

	@SerializedName("orderNo")
	@Keep
	public String orderNo;

	@SerializedName("certPhotoInfo")
	@Keep
	public ICertPhotoInfoImp certPhotoInfo;

	@SerializedName("printNum")
	@Keep
	public int printNum;

	@SerializedName("printAmount")
	@Keep
	public float printAmount;

	@SerializedName("remark")
	@Keep
	public String remark;

	/**
	 * Read as sent; it is not computed here from printNum and printAmount.
	 */
	@SerializedName("printSumAmount")
	@Keep
	public float printSumAmount;

	@SerializedName("favorableAmount")
	@Keep
	public float favorableAmount;

	@SerializedName("printCode")
	@Keep
	public String printCode;
}
