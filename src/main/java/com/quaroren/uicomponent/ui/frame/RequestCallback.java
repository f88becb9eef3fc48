package com.quaroren.uicomponent.ui.frame;

import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * Result of a request started by the base screens; every hook runs on the main thread.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(T result);

    /** Bad request (400/404), a refused or broken connection, or an error without a cause. */
    public abstract void onError(ExecuteException e);

    public abstract void onTimeout(ExecuteException e);

    public abstract void onServerError(ExecuteException e);

    /** 401 / 403. */
    public abstract void onAuthError(ExecuteException e);

    public abstract void onNetworkError(ExecuteException e);
}
