/*
 * Gson-bound wire shape of one paste template. Unlike the effect and receipt shapes, its URL key
 * is tibPhotoUrl and photoPositions is a JSON array mapped to a list.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ICertPasteTemplateInfoImp {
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
	@SerializedName("tibPhotoUrl")
	public String tibPhotoUrl;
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
	public List<ITemplatePositionInfoImp> photoPositions;
}
