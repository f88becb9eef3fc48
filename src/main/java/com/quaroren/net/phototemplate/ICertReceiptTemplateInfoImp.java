/*
 * Gson-bound wire shape of one receipt template, with its URL under receiptPhotoUrl and a single
 * position object rather than a list.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ICertReceiptTemplateInfoImp {
	/**
	 * 该模板对应的证件类型ID
	 */
	@Keep
	@SerializedName("credTypeId")
	public long credTypeId;
	/**
	 * 当前模板URL
	 */
	@Keep
	@SerializedName("receiptPhotoUrl")
	public String receiptPhotoUrl;
	/**
	 * 该模板对应的证件类型标识
	 */
	@Keep
	@SerializedName("credTypeBaseId")
	public String credTypeBaseId;

	/**
	 * 模板中图片位置
	 */
	@Keep
	@SerializedName("photoPositions")
	public ITemplatePositionInfoImp photoPositions;
}
