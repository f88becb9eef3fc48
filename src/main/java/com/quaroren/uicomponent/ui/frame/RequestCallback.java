package com.quaroren.uicomponent.ui.frame;

import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * Result of a request started by the base screens; every hook runs on the main thread. The error
 * hooks do nothing unless overridden.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(T result);

    /** Bad request (400/404), a refused or broken connection, or an error without a cause. */
    public void onError(ExecuteException e) {
    }

    /**
     * Network error whose deepest cause is a SocketTimeoutException or has "Timeout" in its class
     * name.
     */
    public void onTimeout(ExecuteException e) {
    }

    /**
     * The server reported an error.
     */
    public void onServerError(ExecuteException e) {
    }

    /** 401 / 403. */
    public void onAuthError(ExecuteException e) {
    }

    /**
     * Any other network error.
     */
    public void onNetworkError(ExecuteException e) {
    }
}
