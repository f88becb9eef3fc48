/*
 * Signals a wrong protection code. The login providers raise it with the server's message when the
 * user lookup returns error code 2001.
 */
package com.quaroren.emailyzkz.security;

import java.security.GeneralSecurityException;

/**
 * 保护码错误异常
 */
public class ProtectCodeException extends GeneralSecurityException {
    private static final long serialVersionUID = -1857057624271186523L;

    public ProtectCodeException() {
    }

    public ProtectCodeException(String message) {
        super(message);
    }
}
