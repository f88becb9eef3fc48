/*
 * Gson-bound wire shape of one effect template. Each public field is filled from the JSON key in
 * its SerializedName, and Keep marks the fields to survive code shrinking.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ICertEffectTemplateInfoImp {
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
	@SerializedName("certPhotoUrl")
	public String certPhotoUrl;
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
