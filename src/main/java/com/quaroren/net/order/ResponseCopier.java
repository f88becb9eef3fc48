/*
 * Copies the envelope of one response into another with a different payload type: the session key,
 * the request number and, if present, the exception. The payload is left for the caller to map.
 * There are two overloads, one for single responses and one for collection responses.
 */
package com.quaroren.net.order;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

class ResponseCopier {

    static <S,D> void copyResponseHeader(ResponseSingle<S> sourceResponse, ResponseSingle<D> destResponse) {
        destResponse.setSessionKey(sourceResponse.getSessionKey());
        destResponse.setRequestNo(sourceResponse.getRequestNo());
        // The exception is copied only when the source has one; otherwise the destination's
        // exception is left as it was.
        if (sourceResponse.hasException()) {
            destResponse.setException(sourceResponse.getException());
        }
    }

    static <S,D> void copyResponseHeader(ResponseCollection<S> sourceResponse, ResponseCollection<D> destResponse) {
        destResponse.setSessionKey(sourceResponse.getSessionKey());
        destResponse.setRequestNo(sourceResponse.getRequestNo());
        // Same conditional copy for collection responses.
        if (sourceResponse.hasException()) {
            destResponse.setException(sourceResponse.getException());
        }
    }

}
