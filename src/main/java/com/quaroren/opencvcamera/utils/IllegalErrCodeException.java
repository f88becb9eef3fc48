/*
 * An unchecked exception that can carry an integer error code, which is -1 when none is given.
 */
package com.quaroren.opencvcamera.utils;

public class IllegalErrCodeException extends RuntimeException {
	
	private static final long serialVersionUID = 1105013245210934073L;

	/**
	 * Stays -1 unless a constructor taking a message string gets a plain integer.
	 */
	private int errCode=-1;

	public IllegalErrCodeException(){
		super();
	}

	/** the message is taken as the error code when it is a number */
	public IllegalErrCodeException(String detailMessage,Throwable t) {
		super(detailMessage,t);
		try {
			// e.g. "404" sets errCode to 404, while "err 404" or a null message leaves it at -1.
			int code = Integer.parseInt(detailMessage);
			this.errCode = code;
		} catch (NumberFormatException e1) {
		}
	}

	public IllegalErrCodeException(Throwable throwable) {
		super(throwable);
	}
	
	public IllegalErrCodeException(String msg) {
		this(msg,null);
	}
	
	public int getErrCode(){
		return this.errCode;
	}

}
