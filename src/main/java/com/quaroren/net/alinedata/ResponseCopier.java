/*
 * Copies the session key and request number between responses with different payload types, and
 * the exception only when the source has one.
 */
package com.quaroren.net.alinedata;

import com.quaroren.communication.ResponseSingle;

class ResponseCopier {

    static <S, D> void copyResponseMeta(ResponseSingle<S> src, ResponseSingle<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());
        if (src.hasException()) {
            dest.setException(src.getException());
        }
    }
}
