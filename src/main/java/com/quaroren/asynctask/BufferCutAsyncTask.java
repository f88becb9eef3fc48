package com.quaroren.asynctask;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * The AsyncJob runner under the name the callers of the cut standard lookup use.
 */
public class BufferCutAsyncTask<T> extends AsyncJob<T> {

    /**
     * Adds no behavior; all arguments pass straight to AsyncJob.
     */
    public BufferCutAsyncTask(Executable<T> request, AsyncCallback<T> callback, Context context, String logTag) {
        super(request, callback, context, logTag);
    }
}
