package com.quaroren.app.communication.auth;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.jsonclient.JsonClientRequest;
import com.quaroren.communication.QuarorenRequest;

/**
 * JSON call to an explicit server URL within a given session (used before the app domain is
 * authorized); the path only picks the endpoint's app domain.
 */
public abstract class AuthJsonExecutor<Q, R> extends JsonClientRequest<Q, R> {

    public AuthJsonExecutor(String path, Q request, String serverUrl, String sessionKey) {
        super(serverUrl, request);
        // Replaces the default-route app domain the superclass set; the routed URL is not used.
        this.appDomain = EndPointRouter.getInstance().route(path).appDomain;
        // Only QuarorenRequest envelopes get the session key; other request types go without one.
        if (request instanceof QuarorenRequest)
            ((QuarorenRequest<?>) request).setSessionKey(sessionKey);
    }
}
