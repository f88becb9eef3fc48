package com.quaroren.emailyzkz;

/**
 * Kinds of photo produced along the pipeline, from the original capture to print and receipt
 * renderings.
 */
public enum CredPhotoType {
	OriginPhoto,// 原始照片
	CutPhoto,// 裁切后的照片
	PrePhoto,// 预处理效果照片
	CertPhoto,// 证件照片

	MaskPrintEffectPhoto,// 专业打印模板效果照片
	PrintEffectPhoto,// 专业打印效果图

	MaskReceiptPhoto,// 单独回执单模板效果照片
	ReceiptPhoto,// 回执单效果图
	
}
