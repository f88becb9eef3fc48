/*
 * Maps a view identifier constant to the string that getValue returns.
 */
package com.quaroren.emailyzkz.wxapi;

public enum ViewIDEnum {
	CERT_PHOTO_LIB("CertPhotoLib");

	private final String value;

	private ViewIDEnum(String value) {
		this.value = value;
	}

	public String getValue(){return value;};
}
