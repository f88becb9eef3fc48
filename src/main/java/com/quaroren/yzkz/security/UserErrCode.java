/*
 * Error codes, each holding a fixed integer that getValue returns, so USER_PROTECTCODE_ERR yields
 * 2001.
 */
package com.quaroren.yzkz.security;

/**
 * 错误代码定义
 */
public enum UserErrCode {
	// 密码错误
	USER_PROTECTCODE_ERR(2001);

	private int value;
	
	public int getValue(){
		return value;
	}
	
	private UserErrCode(int value)
	{
		this.value = value;
	}
}
