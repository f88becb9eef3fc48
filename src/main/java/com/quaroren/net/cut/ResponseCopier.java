/*
 * Copies the session key, the request number and, only when present, the exception from one
 * response to a new one with a different data type. There are overloads for single-item and
 * collection responses. The data is left for the calling fetcher to convert.
 */
package com.quaroren.net.cut;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;

/**
 * 仅供 cut 包内的 Fetcher 调用，拷贝 response 对象Field
 */
class ResponseCopier {

    static public<S, D> void copyState(ResponseSingle<S> source, ResponseSingle<D> target) {
        target.setSessionKey(source.getSessionKey());
        target.setRequestNo(source.getRequestNo());

        if (source.hasException()) {
            target.setException(source.getException());
        }
    }

    static public<S, D> void copyState(ResponseCollection<S> source, ResponseCollection<D> target) {
        target.setSessionKey(source.getSessionKey());
        target.setRequestNo(source.getRequestNo());

        if (source.hasException()) {
            target.setException(source.getException());
        }
    }
}
