/*
 * Turns an exception from a task into a small negative error code. It first digs the underlying
 * cause out of the wrapper chain, then classifies that cause by its type and, for HTTP errors, by
 * status.
 */
package com.quaroren.splash.manager;

import com.google.gson.JsonParseException;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.conn.ConnectionPoolTimeoutException;

public class ErrorMapper {

	/**
	 * Worked example: a 403 wrapped as ExecutionException, then ExecuteException, unwraps to the
	 * HttpResponseException and yields -2. A 5xx status gives -4, 400, 404 and parse errors give
	 * -1, other statuses and I/O failures give -3, and anything unrecognised stays -1.
	 */
	public static int toErrorCode(Exception e) {
		int errorCode = -1;

		Throwable cause = unwrapCause(e);
		if (cause != null) {
			if (cause instanceof JsonParseException) {
				errorCode = -1;
			} else if (cause instanceof HttpResponseException) {
				HttpResponseException hre = HttpResponseException.class.cast(cause);
				errorCode = hre.getErrorcode();
				if (400 == errorCode
						|| 404 == errorCode) {
					errorCode = -1;
				} else if (401 == errorCode
						|| 403 == errorCode) {
					errorCode = -2;
				} else if (errorCode >= 500) {
					errorCode = -4;
				} else {
					errorCode = -3;
				}
			} else if (cause instanceof ConnectionPoolTimeoutException) {
				errorCode = -3;
			} else if (cause instanceof SocketException) {
				errorCode = -3;
			} else if (cause instanceof IOException) {
				errorCode = -3;
			}
		}

		return errorCode;
	}

	/**
	 * Returns the cause of the first ExecuteException along the chain, or the deepest throwable
	 * when there is none, and a null argument gives null. If that ExecuteException's cause is
	 * null, the throwable wrapping it, if any, is returned instead.
	 */
	private static Throwable unwrapCause(Throwable ex) {
		Throwable cause = ex;
		if (ex != null) {
			if (ex instanceof ExecuteException) {
				cause = ex.getCause();
			} else {
				Throwable result = unwrapCause(ex.getCause());
				if (result != null) {
					cause = result;
				}
			}
		}

		return cause;
	}
}
