/*
 * Copies the session key, the request number and, only when present, the exception between
 * single-value responses of different data types. The data is not copied.
 */
package com.quaroren.net.enduser;

import com.quaroren.communication.ResponseSingle;

class ResponseCopyHelper {
    static <S, D> void copyResponse(ResponseSingle<S> from, ResponseSingle<D> to) {
        to.setSessionKey(from.getSessionKey());
        to.setRequestNo(from.getRequestNo());
        if (from.hasException()) {
            to.setException(from.getException());
        }
    }
}
