/*
 * Copies the session key, the request number and, only when one is set, the exception between
 * collection replies that have different element types.
 */
package com.quaroren.net.shoppingcart;

import com.quaroren.communication.ResponseCollection;

class ResponseCopier {
    static <S, D> void copyResponseHeader(ResponseCollection<S> from, ResponseCollection<D> to){
        to.setSessionKey(from.getSessionKey());
        to.setRequestNo(from.getRequestNo());
        if (from.hasException()){
            to.setException(from.getException());
        }
    }
}
