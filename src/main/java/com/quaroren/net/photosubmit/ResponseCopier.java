/*
 * Copies the session key and request number between responses whose data types differ, leaving the
 * target's data untouched.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.communication.ResponseSingle;

class ResponseCopier {
    public static <S, D> void copyResponseMeta(ResponseSingle<S> source, ResponseSingle<D> target) {
        target.setSessionKey(source.getSessionKey());
        target.setRequestNo(source.getRequestNo());
        // Copying only when present keeps any exception already on the target instead of clearing
        // it.
        if (source.hasException())
            target.setException(source.getException());
    }
}
