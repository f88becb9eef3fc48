/*
 * Returns true when the given reference is not null.
 */
package com.quaroren.net.cloudalbum;

class NullCheck {
    static <D> boolean isNotNull(D obj) {
        return obj != null;
    }
}
