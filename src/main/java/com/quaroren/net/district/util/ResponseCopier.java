/*
 * Copies the envelope of a response from one response object to another whose data type differs:
 * the session key, the request number and any exception. The data itself is not copied.
 */
package com.quaroren.net.district.util;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

public class ResponseCopier {

    public static <S, D> void copySingle(ResponseSingle<S> src, ResponseSingle<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());
        // The exception is copied only when present, so dest keeps its own exception state when
        // src has none.
        if (src.hasException()) {
            dest.setException(src.getException());
        }
    }

    public static <S, D> void copyCollection(ResponseCollection<S> src, ResponseCollection<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());
        if (src.hasException()) {
            dest.setException(src.getException());
        }

    }
}
