package com.quaroren.app.communication.auth;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.jsonclient.JsonClientRequest;

/**
 * A JSON call addressed by its server path; EndPointRouter gives the URL and the app domain.
 */
public abstract class AuthRequest<Q, R> extends JsonClientRequest<Q, R> {

    public AuthRequest(String path, Q request) {
        // Routes once and hands the endpoint on, since this() must be the first statement.
        this(EndPointRouter.getInstance().route(path), request);
    }

    private AuthRequest(EndPointRouter.EndPoint endpoint, Q request) {
        super(endpoint.url, request);
        this.appDomain = endpoint.appDomain;
    }
}
