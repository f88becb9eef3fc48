/*
 * Base for one way of authenticating. authenticate runs the subclass's doAuthenticate and turns
 * any exception into a failure report to the shared manager, while a subclass reports success
 * itself through notifySuccess. The manager sets the context just before each call.
 */
package com.quaroren.security;

import android.content.Context;

public abstract class AuthenticateHandler {


    Context context;

    public final void authenticate(Bounds<?,?> credentials){
        try{
            doAuthenticate(credentials);
        }catch (Exception e){
            notifyFailure(e);
        }
    }

    protected abstract void doAuthenticate(Bounds<?,?> credentials);

    protected final void notifySuccess(Bounds<?,?> credentials){
        AuthenticateManager.getInstance().onAuthenticationSuccess(credentials);
    }

    protected final void notifyFailure(Exception e){
        AuthenticateManager.getInstance().onAuthenticationFailure(e);
    }

    public abstract boolean supports(Bounds<?,?> credentials);

    protected final Context getContext(){
        return context;
    }

}
