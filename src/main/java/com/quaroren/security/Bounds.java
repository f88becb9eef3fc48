/*
 * A pair of lower and upper values, used as authentication credentials.
 */
package com.quaroren.security;

public interface Bounds<L,U> {

    public L getLowerBound();

    public U getUpperBound();

}
