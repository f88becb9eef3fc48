/*
 * Gson-bound wire shape of one entry in the effect template list. Its private fields are filled by
 * reflection from the JSON keys and are exposed only through getters. Unlike
 * ICertEffectTemplateInfoImp, photoPositions deserializes straight into the response-side
 * TemplatePositionInfo, and each entry adds a name and an integer sort value.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;

public class ICredEffectLicenseLibraryTemplateInfoImp {
	/**
	 * 名称
	 */
	@Keep
	@SerializedName("name")

	private String name;
	/**
	 * 该模板对应的证件类型ID
	 */
	@Keep
	@SerializedName("credTypeId")
	private long credTypeId;
	/**
	 * 该模板对应的证件类型标识
	 */
	@Keep
	@SerializedName("credTypeBaseId")
	private String credTypeBaseId;
	/**
	 * 当前模板URL
	 */
	@Keep
	@SerializedName("certPhotoUrl")
	private String certPhotoUrl;
	/**
	 * 模板中图片位置
	 */
	@Keep
	@SerializedName("photoPositions")
	private TemplatePositionInfo photoPositions;
	/**
	 * 排序
	 */
	@Keep
	@SerializedName("sort")
	private int sort;

	public String getName() {
		return name;
	}

	public long getCredTypeId() {
		return credTypeId;
	}

	public String getCredTypeBaseId() {
		return credTypeBaseId;
	}

	public String getCertPhotoUrl() {
		return certPhotoUrl;
	}

	public TemplatePositionInfo getPhotoPositions() {
		return photoPositions;
	}

	/**
	 * Defaults to 0 when the sort key is absent from the JSON.
	 */
	public int getSort() {
		return sort;
	}
}
