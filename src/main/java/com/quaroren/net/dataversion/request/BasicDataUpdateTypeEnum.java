/*
 * Lists the kinds of basic data that can be updated, each tied to the string key that names it;
 * getKey returns that key.
 */
package com.quaroren.net.dataversion.request;

public enum BasicDataUpdateTypeEnum {
	/**
	 * 行政区域
	 */
	District("district"),
	/**
	 * 证件类型
	 */
	CertType("credtype"),
	/**
	 * 裁边规则
	 */
	CutStandard("cutStandard"),
	/**
	 * 证件照合成模板
	 */
	CertPhotoMask("cutMask"),
	/**
	 * 特效模板
	 */
	CertPhotoEffect("credEffectTemplate"),
	/**
	 * tid合成模板
	 */
	TidCertPhoto("credPasteTemplate"),
	/**
	 * 回执合成模板
	 */
	ReceiptCertPhoto("credReceiptTemplate"),
	/**
	 * 裁边模板数据
	 */
	CutOption("cutoption"),
	/**
	 * 人脸宽度
	 */
	AlineFaceWidth("alineFaceWidth"),
	/**
	 * 证件库模板
	 */
	LicenseLibraryTemplate("licenseLibraryTemplate"),

	NeedShowReceiptStyleCredType("needShowReceiptStyleCredType");


	/**
	 * Set once by the constructor. The constant name and the key differ in several cases, such as
	 * CertType with credtype, so callers must use getKey rather than name().
	 */
	private String key;

	BasicDataUpdateTypeEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
}
