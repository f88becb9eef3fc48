/*
 * Keeps one shared list of authentication handlers, sends each credentials object to the first
 * handler that supports it, and reports outcomes on an internal event bus. Handlers must be added
 * through addHandlers before getInstance can be used. A handler's result comes back through
 * onAuthenticationSuccess or onAuthenticationFailure, which update the shared SecurityContext
 * before posting an AuthSuccess or a wrapped AuthException to registered subscribers.
 */
package com.quaroren.security;

import android.content.Context;
import android.util.Log;

import com.quaroren.event.EventBus;
import com.quaroren.event.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateManager {

    private List<AuthenticateHandler> handlers;
    private AuthenticateHandler currentHandler;

    /**
     * The bus belongs to this manager, so its events reach only targets registered through
     * register.
     */
    private EventBus delegate = new EventBus();

    public static AuthenticateManager addHandlers(AuthenticateHandler...handlers){

        // A null or empty argument adds nothing, so the list stays null and getInstance keeps
        // throwing.
        if(handlers != null && handlers.length > 0){
            for(AuthenticateHandler handler : handlers){
                AuthenticateManagerSingleTon.INSTANCE.manager.addHandler(handler);
            }
        }
        return AuthenticateManagerSingleTon.INSTANCE.manager;
    }


    public static AuthenticateManager getInstance(){

        // The list exists only after at least one handler has been added.
        if(AuthenticateManagerSingleTon.INSTANCE.manager.handlers == null){
            throw new IllegalStateException("you must init AuthenticateManager with context before you can use it.");
        }
        return AuthenticateManagerSingleTon.INSTANCE.manager;
    }

    AuthenticateManager(){

    }

    private void addHandler(AuthenticateHandler handler){
        if(handlers == null){
            handlers = new ArrayList<AuthenticateHandler>();
        }
        handlers.add(handler);
        currentHandler = handler;
    }

    final void onAuthenticationFailure(Exception e){
        Log.e("AuthenticateManager","authenticate faiulre " + e.getMessage());
        // Credentials are cleared before posting, so subscribers already see isAuthenticated() as
        // false.
        SecurityContext.getInstance().credentials = null;
        delegate.post(AuthException.wrap(e));
    }

    public final void authenticate(Bounds<?, ?> credentials,Context context){
        // Handlers are tried in the order they were added; only the first whose supports returns
        // true runs, and if none matches no event is posted.
        for(AuthenticateHandler handler : handlers){
            if(handler.supports(credentials)){
                handler.context = context;
                handler.authenticate(credentials);
                // Updated after the call returns, whether it ended in success or failure.
                currentHandler = handler;
                break;
            }
        }
    }

    final void onAuthenticationSuccess(Bounds<?,?> credentials){
        // Stored before the event is posted, so subscribers can read the new credentials.
        SecurityContext.getInstance().credentials = credentials;
        delegate.post(AuthSuccess.create());
    }

    /**
     * Subscribes the target to auth events on the bus.
     */
    public final boolean register(EventSubscriber target){
        return delegate.register(target);
    }

    /**
     * Unsubscribes the target from the bus.
     */
    public final boolean unregister(EventSubscriber target){
        return delegate.unregister(target);
    }

    /**
     * Drops the current credentials and tells the subscribers that the user has logged out.
     */
    public final void logout(Context context) {
        SecurityContext.getInstance().credentials = null;
        delegate.post(new CertTypeConverter());
    }
}
