/*
 * Returns true for a non-null reference of any type, and false only for null.
 */
package com.quaroren.net.enduser;

class NullCheck {

    static <D> boolean isNotNull(D data) {
        return data != null;
    }
}
