package com.quaroren.net.mattingphoto;

import com.quaroren.communication.ResponseSingle;

/**
 * <p>Description: Response copy util</p>
 */
class ResponseCopyHelper {

	/**
	 * copy properties from src to des
	 * <p>
	 * data type will not be copied
	 */
	static <S,D> void copyResponse(ResponseSingle<S> source, ResponseSingle<D> target){
		// Copies session key and request number; the payload is never copied because its type
		// differs.
		target.setSessionKey(source.getSessionKey());
		target.setRequestNo(source.getRequestNo());
		// The exception is carried over only when present; otherwise the target keeps its own.
		if(source.hasException()){
			target.setException(source.getException());
		}
	}
}
