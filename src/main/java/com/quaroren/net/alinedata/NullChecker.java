package com.quaroren.net.alinedata;

/**
 * Helper that returns whether a value is non-null, used before conversions.
 */
class NullChecker {

    static <D> boolean isNotNull(D b) {
        return b != null;
    }

}
