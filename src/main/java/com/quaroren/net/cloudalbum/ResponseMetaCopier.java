/*
 * Copies session key, request number and any exception from one response to another so a converted
 * response keeps the original metadata.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.communication.ResponseSingle;

class ResponseMetaCopier {
    static <S, D> void copyResponseMeta(ResponseSingle<S> source, ResponseSingle<D> target) {
        target.setSessionKey(source.getSessionKey());
        target.setRequestNo(source.getRequestNo());
        // The exception is copied only when present, leaving target's own exception untouched
        // otherwise.
        if (source.hasException())
            target.setException(source.getException());
    }
}
