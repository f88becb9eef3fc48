/*
 * Copies the session key, the request number and, only when present, the exception between
 * single-item responses of different data types. Data is not copied.
 */
package com.quaroren.net.config;

import com.quaroren.communication.ResponseSingle;

/**
 * 仅供 ConfigItemFetcher 调用，拷贝 response 对象Field
 */
class ResponseCopier {

    static public<S, D> void copyState(ResponseSingle<S> source, ResponseSingle<D> target) {
        target.setSessionKey(source.getSessionKey());
        target.setRequestNo(source.getRequestNo());

        if (source.hasException()) {
            target.setException(source.getException());
        }
    }
}
