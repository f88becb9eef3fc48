package com.quaroren.asynctask;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * The AsyncJob runner under the name the callers of requests whose screen reacts to each kind of error use.
 */
public class ErrorAwareTaskRunner<T> extends AsyncJob<T> {

    /**
     * Adds no behavior; all arguments pass straight to AsyncJob and its hooks.
     */
    public ErrorAwareTaskRunner(Executable<T> request, AsyncCallback<T> callback, Context context, String logTag) {
        super(request, callback, context, logTag);
    }
}
