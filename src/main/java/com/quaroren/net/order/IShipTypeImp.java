/*
 * Gson-mapped shipping type; ShipTypeMapper copies its ID, name, title and remark into
 * OrderSnapshot objects.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IShipTypeImp
{


	@SerializedName("id")
	@Keep
	public long id;

	@SerializedName("name")
	@Keep
	public String name;

	@SerializedName("remark")
	@Keep
	public String remark;

	@SerializedName("title")
	@Keep
	public String title;
}
