package com.quaroren.app.communication.jsonclient;

/**
 * Unchecked exception that JsonRequest wraps every transport, parse and state failure in, so callers
 * of execute handle a single type.
 */
public class ExecuteException extends RuntimeException
{
	private static final long serialVersionUID = -8894037428024829863L;
	
	public ExecuteException()
	{
		super();
	}
	
	public ExecuteException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public ExecuteException(String detailMessage)
	{
		super(detailMessage);
	}

	public ExecuteException(Throwable throwable)
	{
		super(throwable);
	}
}
