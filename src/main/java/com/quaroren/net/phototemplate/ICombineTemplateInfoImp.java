/*
 * Gson-bound wrapper nesting one effect, one receipt and one paste template object. Any absent key
 * leaves its field null.
 */
package com.quaroren.net.phototemplate;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class ICombineTemplateInfoImp {
	/**
	 * 照片信息
	 */
	@Keep
	@SerializedName("certPhotoTemplateInfo")
	public ICertEffectTemplateInfoImp certPhotoTemplateInfo;
	/**
	 * 回执信息
	 */
	@Keep
	@SerializedName("receiptPhotoTemplateInfo")
	public ICertReceiptTemplateInfoImp receiptPhotoTemplateInfo;
	/**
	 * 照片帖子信息
	 */
	@Keep
	@SerializedName("tidPhotoTemplateInfo")
	public ICertPasteTemplateInfoImp tidPhotoTemplateInfo;
}
