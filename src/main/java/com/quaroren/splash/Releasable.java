/*
 * Declares a single no-argument release() method for implementers to provide.
 */
package com.quaroren.splash;

public interface Releasable
{
    public void release();
}
