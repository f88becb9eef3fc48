/*
 * Null tests used by the list mappers; isNonNullList checks only for null, so an empty list
 * passes.
 */
package com.quaroren.net.photosubmit;

import java.util.List;

class NullChecks {
    static <D> boolean isNonNullList(List<D> list) {
        return list != null;
    }

    static <D> boolean isNonNull(D d) {
        return d != null;
    }
}
