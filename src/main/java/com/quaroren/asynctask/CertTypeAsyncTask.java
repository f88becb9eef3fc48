package com.quaroren.asynctask;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * The AsyncJob runner under the name the callers of cert type lookups use.
 */
public class CertTypeAsyncTask<T> extends AsyncJob<T> {

    /**
     * Adds no behavior; all arguments pass straight to AsyncJob.
     */
    public CertTypeAsyncTask(Executable<T> request, AsyncCallback<T> callback, Context context, String logTag) {
        super(request, callback, context, logTag);
    }
}
