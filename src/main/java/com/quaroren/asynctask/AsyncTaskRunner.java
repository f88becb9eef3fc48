package com.quaroren.asynctask;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * The AsyncJob runner under the name the callers of screen requests use.
 */
public class AsyncTaskRunner<T> extends AsyncJob<T> {

    /**
     * Adds no behavior; all arguments pass straight to AsyncJob.
     */
    public AsyncTaskRunner(Executable<T> request, AsyncCallback<T> callback, Context context, String logTag) {
        super(request, callback, context, logTag);
    }
}
