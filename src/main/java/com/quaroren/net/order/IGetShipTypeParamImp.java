/*
 * Serialized parameter that pairs a district code with a certificate type ID under fixed JSON
 * keys.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IGetShipTypeParamImp
{

	@SerializedName("certTypeId")
	@Keep
	public long certTypeId;

	@SerializedName("districtCode")
	@Keep
	public String districtCode;

	/**
	 * District code comes first, then the type ID, the reverse of the field order.
	 */
	public IGetShipTypeParamImp(String districtCode,long certTypeId)
	{
		this.districtCode = districtCode;
		this.certTypeId = certTypeId;
	}

}
