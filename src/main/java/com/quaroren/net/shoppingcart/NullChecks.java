/*
 * Small null tests used by the cart converter and the cart task before they touch a value.
 */
package com.quaroren.net.shoppingcart;

import java.util.Collection;

class NullChecks {
    static <D> boolean isNotNullCollection(Collection<D> d){
        return d != null;
    }

    static <D> boolean isNotNull(D d){
        return d != null;
    }
}
