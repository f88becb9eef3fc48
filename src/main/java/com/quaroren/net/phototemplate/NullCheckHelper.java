/*
 * Null tests used before conversion. Each returns true for any non-null reference, so an empty
 * collection or list still counts as present.
 */
package com.quaroren.net.phototemplate;

import java.util.Collection;
import java.util.List;

class NullCheckHelper {
    static <D> boolean isNonNullCollection(final Collection<D> collection) {
        return collection != null;
    }

    static <D> boolean isNonNullList(final List<D> list) {
        return list != null;
    }

    static <D> boolean isNonNull(final D data) {
        return data != null;
    }
}
