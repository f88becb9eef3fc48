/*
 * Pairs each request parameter with its field name string and finds the constant for a given name.
 */
package com.quaroren.net.certtype.request;

public enum CertParamConstantEnum {
	BGCOLOR("bgColor"),
	COUNTRY("country"),
	DISTRICTCODE("districtCode"),
	IDCODE("idCode"),
	IDTYPE("idType"),
	NATIVECODE("nativeCode"),
	SIZE("size"),
	EMAIL("email"),
	MOBILE("mobile");

	private String fieldName;
	
	CertParamConstantEnum(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * Scans values() in declaration order and compares case-sensitively; "idCode" gives IDCODE,
	 * while "IDCODE", an unknown name or null gives null.
	 */
	public static CertParamConstantEnum fieldNameOf(String fieldName) {
		for(CertParamConstantEnum e : values()){
			if(e.fieldName.equals(fieldName)){
				return e;
			}
		}
		return null;
	}
}
