/*
 * Pairs each of four municipalities with a nine-digit district code and a start code equal to that
 * code's first three digits.
 */
package com.quaroren.countrydistrist;

public enum MunicipalityDistrcitCodeEnum {
	BEIJING("110000000", "110"), 
	TIANJIN("120000000", "120"), 
	CHONGQING("500000000", "500"), 
	SHANGHAI("310000000", "310");

	private String distrcitCode;
	private String startCode;

	private MunicipalityDistrcitCodeEnum(String distrcitCode, String startCode) {
		this.distrcitCode = distrcitCode;
		this.startCode = startCode;
	}

	public String getDistrcitCode() {
		return distrcitCode;
	}

	public String getStartCode() {
		return startCode;
	}

}
