package com.quaroren.net.certtype;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

class ResponseCopier {

    /**
     * Copies only the session key, the request number and any exception. The payload is left for
     * the caller to convert.
     */
    static <S, D> void copySingleState(ResponseSingle<S> src, ResponseSingle<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());

        // The destination's exception is set only when the source has one, so an exception already
        // on dest is not cleared.
        if (src.hasException()) {
            dest.setException(src.getException());
        }
    }

    /**
     * Same state copy as copySingleState, for collection responses.
     */
    static <S, D> void copyCollectionState(ResponseCollection<S> src, ResponseCollection<D> dest) {
        dest.setSessionKey(src.getSessionKey());
        dest.setRequestNo(src.getRequestNo());

        if (src.hasException()) {
            dest.setException(src.getException());
        }
    }
}
