/*
 * Unchecked exception raised when a key cannot be obtained. Its three constructors pass the
 * message and/or cause straight to RuntimeException, so callers need not declare it.
 */
package com.quaroren.emailyzkz.splash.exception;

/**
 * 获取密钥错误
 */
public class GetTeakeyErrorException extends RuntimeException {

	private static final long serialVersionUID = 5236573202574754186L;
	
	public GetTeakeyErrorException(String message) { super(message); }
	public GetTeakeyErrorException(String message, Throwable cause) { super(message, cause); }
	public GetTeakeyErrorException(Throwable cause) { super(cause); }

}
