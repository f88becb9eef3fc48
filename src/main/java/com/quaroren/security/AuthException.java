/*
 * Failure event that keeps the original exception as its cause and reuses its message.
 */
package com.quaroren.security;

import com.quaroren.event.ThrowableEvent;

public class AuthException extends ThrowableEvent {


    private AuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    static AuthException wrap(Exception e){

       return new AuthException(e.getMessage(),e);
    }

}
