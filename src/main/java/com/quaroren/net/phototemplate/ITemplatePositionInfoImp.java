/*
 * Gson-bound wire shape of one photo placement, holding position, size, rotation and a type code,
 * which TemplatePositionConverter copies into TemplatePositionInfo.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ITemplatePositionInfoImp {
	/**
	 * 图片位置x坐标
	 */
	@Keep
	@SerializedName("photoX")
	public int photoX;
	/**
	 * 图片位置y坐标
	 */
	@Keep
	@SerializedName("photoY")
	public int photoY;
	/**
	 * 图片宽度
	 */
	@Keep
	@SerializedName("photoWidth")
	public int photoWidth;
	/**
	 * 图片高度
	 */
	@Keep
	@SerializedName("photoHight")
	public int photoHight;
	/**
	 * 旋转角度
	 */
	@Keep
	@SerializedName("ptran")
	public int ptran;
	/**
	 * 旋转角度 获取方法
	 */
	public int getPtran(){
		// TemplatePositionConverter reads the rotation through this getter but reads the other
		// fields directly.
		return ptran;
	}
	/**
	 * 1、证件照效果图模板图片位置 2、证件照受理回执模板图片位置 3、照片帖子模板图片位置
	 */
	@SerializedName("type")
	@Keep
	public int type;
}
