/*
 * Copies the shared reply metadata from one paging response to another of a different item type.
 */
package com.quaroren.net.myphoto.util;

import com.quaroren.communication.ResponsePaging;

public class PagingUtil {
    public static <S, D> void copyPagingInfo(ResponsePaging<S> source, ResponsePaging<D> destination) {
        destination.setSessionKey(source.getSessionKey());
        destination.setRequestNo(source.getRequestNo());
        // The exception is copied only when present, so otherwise the destination keeps its own
        // exception state; data is never touched.
        if (source.hasException()) {
            destination.setException(source.getException());
        }
    }
}
