package com.quaroren.net.express.util;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

/**
 * <p>Description: Response copy util</p>
 */
public class ResponseCopier {
	
	/**
	 * copy properties from src to des
	 * <p>
	 * data type will not be copied
	 */
	public static <S,D> void copyResponse(ResponseSingle<S> source,ResponseSingle<D> target){
		// Session key and request number are copied whatever the source state; the payload is
		// never copied, since its type differs between source and target.
		target.setSessionKey(source.getSessionKey());
		target.setRequestNo(source.getRequestNo());
		// The target's exception is set only when the source has one, so an existing exception on
		// the target is kept otherwise.
		if(source.hasException()){
			target.setException(source.getException());
		}
	}
	
	/**
	 * Same copy rule as the single-response overload, for collection responses.
	 */
	public static <S,D> void copyResponse(ResponseCollection<S> source,ResponseCollection<D> target){
		target.setSessionKey(source.getSessionKey());
		target.setRequestNo(source.getRequestNo());
		if(source.hasException()){
			target.setException(source.getException());
		}
	}
}
