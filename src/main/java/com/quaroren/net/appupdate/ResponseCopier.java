/*
 * Copies the session key, the request number and, when present, the exception from one response to
 * another with a different data type. The data itself is never copied.
 */
package com.quaroren.net.appupdate;

import com.quaroren.communication.ResponseSingle;

class ResponseCopier {
    public static <S, D> void copyResponseMeta(ResponseSingle<S> src, ResponseSingle<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());
        if (src.hasException())
            dest.setException(src.getException());
    }
}
