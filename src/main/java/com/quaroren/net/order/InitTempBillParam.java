/*
 * Request payload wrapping a list of picture numbers; the whole class is kept from shrinking, so
 * its field name survives serialization.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class InitTempBillParam
{
	private List<String> pictureNos;

	 InitTempBillParam(List<String> pictureNos)
	{
		// Stores the caller's list itself, not a copy.
		this.pictureNos = pictureNos;
	}

	public List<String> getPictureNos()
	{
		return pictureNos;
	}

	public void setPictureNos(List<String> pictureNos)
	{
		this.pictureNos = pictureNos;
	}
}
