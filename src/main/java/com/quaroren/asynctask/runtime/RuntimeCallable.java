package com.quaroren.asynctask.runtime;

import android.content.DialogInterface;

/**
 * The progress UI of an AsyncJob, driven from the main thread: shown when the job starts, told
 * of progress, closed when it finishes or fails.
 */
public interface RuntimeCallable<P> {

    void onStart();

    void onFinish();

    void onProgress(P progress);

    void onError(ProgressErrorException e);

    /**
     * When true, closing the progress UI cancels the job.
     */
    boolean isCancelable();

    /**
     * AsyncJob reports a job with no progress UI as not showing.
     */
    boolean isShowing();

    /**
     * AsyncJob sets the listener only when isCancelable returns true.
     */
    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
