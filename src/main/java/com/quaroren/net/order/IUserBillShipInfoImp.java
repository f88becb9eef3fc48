/*
 * Gson-mapped shipping section of a bill: ship-type and express-company IDs and names, tracking
 * number, shipping amount and the nested recipient contact.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IUserBillShipInfoImp
{


		@SerializedName("shipTypeId")
		@Keep public int shipTypeId;
		@SerializedName("expressId")
		@Keep public long expressId;
		@SerializedName("shipAmount")
		@Keep public float shipAmount;
		@SerializedName("expressName")
		@Keep public String expressName;
		@SerializedName("shipTypeName")
		@Keep public String shipTypeName;
		@SerializedName("expressNum")
		@Keep public String expressNum;
		/**
		 * Declared as the concrete IConsigneeImp so Gson can instantiate it; null when absent.
		 */
		@SerializedName("consigneeInfo")
		@Keep public IConsigneeImp consigneeInfo;
}
