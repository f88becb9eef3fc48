package com.quaroren.asynctask;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * The AsyncJob runner under the name the callers of the data loaders of the screens use.
 */
public class AsyncDataTask<T> extends AsyncJob<T> {

    /**
     * Adds no behavior; all arguments pass straight to AsyncJob.
     */
    public AsyncDataTask(Executable<T> request, AsyncCallback<T> callback, Context context, String logTag) {
        super(request, callback, context, logTag);
    }
}
