/*
 * Holds the current credentials; any non-null value counts as authenticated.
 */
package com.quaroren.security;

public class SecurityContext {

    Bounds<?,?> credentials;

    public static SecurityContext getInstance(){
        return SecurityContextHolderSingleton.INSTANCE.getInstance();
    }


    public boolean isAuthenticated(){
        return credentials != null;
    }

    /**
     * The cast is unchecked, so wrong type arguments fail only where the caller uses the values.
     */
    public <L,U> Bounds<L,U> getCredentials(){
        return (Bounds<L, U>) credentials;
    }
}
