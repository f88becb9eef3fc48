/*
 * Unchecked exception that carries a message, a cause, or both; because it extends
 * RuntimeException, callers need not declare or catch it.
 */
package com.quaroren.emailyzkz.exception;

public class GetTeakeyErrorException extends RuntimeException {

	private static final long serialVersionUID = 5236573202574754186L;

	public GetTeakeyErrorException(String message) {

		super(message);

	}

	public GetTeakeyErrorException(String message, Throwable cause) {

		super(message, cause);

	}

	public GetTeakeyErrorException(Throwable cause) {

		super(cause);

	}

}
