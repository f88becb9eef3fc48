/*
 * Copies the response envelope, meaning the session key, the request number and any exception,
 * from the raw response to the converted one, and leaves data for the caller to set.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

class ResponseCopier {
	static <S, D> void copySingleResponse(final ResponseSingle<S> src, ResponseSingle<D> dst) {
		dst.setSessionKey(src.getSessionKey());
		dst.setRequestNo(src.getRequestNo());
		// The exception is copied only when one is present; otherwise dst keeps its own exception
		// state.
		if (src.hasException()) {
			dst.setException(src.getException());
		}
	}

	static <S, D> void copyCollectionResponse(final ResponseCollection<S> src, ResponseCollection<D> dst) {
		dst.setSessionKey(src.getSessionKey());
		dst.setRequestNo(src.getRequestNo());
		if (src.hasException()) {
			dst.setException(src.getException());
		}
	}
}
