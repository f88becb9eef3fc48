package com.quaroren.mattingphoto.sdk.common;

/**
 * 照片类型枚举，定义了照片的几种格式
 * 
 */
public enum PhotoTypeEnum {
	/**
	 * 原始照片。该照片由用户从照片库中选择或手机相机当场拍摄的照片
	 */
	originalPhoto,
	/**
	 * 抠图照片。该照片是原始照片经过抠图后的照片
	 */
	mattingPhoto,
	/**
	 * 电子照照片。该照片由抠图照片经过模板合成得出
	 */
	tidPhoto,
	/**
	 * H5电子照照片。该照片由抠图照片在H5页面上经过模板合成得出
	 */
	h5TidPhoto,
	/**
	 * 打印效果图。该照片由电子照照片经过处理得到
	 */
	printEffectPhoto,
	/**
	 * 回执照片。该照片由电子照照片经过处理得到
	 */
	receiptPhoto,
	/**
	 * 证件照效果图
	 */
	credEffectPhoto
	
}
