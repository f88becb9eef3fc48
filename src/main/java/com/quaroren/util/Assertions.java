/*
 * Throws an IllegalArgumentException with the given message whenever the checked expression is
 * false.
 */
package com.quaroren.util;

public abstract class Assertions {
    public static void checkArgument(final boolean expression,
                                     final String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
