/*
 * Request payload that pairs a picture number with a print count; the class is kept from
 * shrinking, so its field names stay intact when serialized.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

@Keep
class UpdateBillPrintNumParam
{
	private String pictureNo;
	private int printNum;

	 UpdateBillPrintNumParam(String pictureNo, int printNum)
	{
		this.pictureNo = pictureNo;
		this.printNum = printNum;
	}

	public String getPictureNo()
	{
		return pictureNo;
	}

	public void setPictureNo(String pictureNo)
	{
		this.pictureNo = pictureNo;
	}

	public int getPrintNum()
	{
		return printNum;
	}

	public void setPrintNum(int printNum)
	{
		this.printNum = printNum;
	}
}
