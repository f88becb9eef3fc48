/*
 * Three click kinds, each tied to a fixed integer code that getValue returns.
 */
package com.quaroren.emailyzkz;

public enum ClickTypeEnum {

	NONE(1), WEBVIEW(2), INNERPAGE(3)
	;

	private final int clickTypeInt;
	
	ClickTypeEnum(int clickType){
		clickTypeInt = clickType;
	}

	public int getValue() {
		return clickTypeInt;
	}
}
