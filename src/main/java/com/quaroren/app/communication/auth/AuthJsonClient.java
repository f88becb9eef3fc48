package com.quaroren.app.communication.auth;

/**
 * JSON call addressed by its server path (same as AuthRequest).
 */
public abstract class AuthJsonClient<Q, R> extends AuthRequest<Q, R> {

    /**
     * Adds nothing to AuthRequest; url and app domain come from path.
     */
    public AuthJsonClient(String path, Q request) {
        super(path, request);
    }
}
