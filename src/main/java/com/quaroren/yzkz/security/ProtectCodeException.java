/*
 * Checked exception signalling a wrong password; since it extends GeneralSecurityException,
 * callers can catch it together with other security failures.
 */
package com.quaroren.yzkz.security;

import java.security.GeneralSecurityException;

/**
 * 密码异常错误
 *
 * 密码错误
 */
public class ProtectCodeException extends GeneralSecurityException{

	private static final long serialVersionUID = -1857057624271186523L;

	public ProtectCodeException()
	{
		super();
	}
	
	public ProtectCodeException(String msg)
	{
		super(msg);
	}
	
}
