/*
 * Frames a background task with an optional ProgressView. onPreExecute creates and shows the view.
 * The subclass's runInBackground returns a result or stores a ProgressErrorException in error, and
 * onPostExecute sends a stored error to the view's showError, or to onErrorWithoutProgress without
 * a view; otherwise it calls onSuccess. Closing the view while the task runs cancels it.
 */
package com.quaroren.asynctask.runtime;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import com.quaroren.util.TaskUtils;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends RuntimeTask<Params, Progress, Result> {

    private ProgressView<Progress> progressView;

    private String tag;

    protected Resources resources;

    /**
     * Acts only while the task has not finished or is cancelled; a dismiss after a normal finish
     * leaves the task alone.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        public void onDismiss(DialogInterface dialogInterface) {
            if(!Status.FINISHED.equals(getStatus()) || isCancelled()) {
                onDialogDismissed();
                TaskUtils.cancelTask(ProgressAsyncTask.this, tag);
            }
        }
    };

    protected void onDialogDismissed() {
    }

    /**
     * Set by runInBackground on failure; onPostExecute treats any non-null value as failure,
     * whatever the result.
     */
    protected ProgressErrorException error;

    public ProgressAsyncTask(Resources resources,String logTag) {
        tag = logTag;
        Log.w("ProgressAsyncTask",logTag+" instanced");
        this.resources = resources;
    }

    protected void onPreExecute() {
        Log.w("ProgressAsyncTask", tag + " start execute");
        // An already-cancelled task gets no view; the listener is attached before show so no
        // dismiss is missed.
        if (!this.isCancelled()) {
            progressView = createProgressView();
            if (progressView != null) {
                progressView.setOnDismissListener(dismissListener);
                progressView.show();
            }
        }
    }

    abstract protected ProgressView<Progress> createProgressView();

    protected final Result doInBackground(Params... args) {
        try {
            // A task cancelled before it starts returns null without calling runInBackground; the
            // finally block logs on every exit, including a thrown exception.
            if(isCancelled()) {
                return null;
            }
            return runInBackground(args);
        } finally {
            Log.w("ProgressAsyncTask", tag + " background done");
        }
    }

    protected abstract void onCancelledResult(Result result);

    protected final void onPostExecute(Result result) {
        if (error != null) {
            if (progressView != null) {
                progressView.showError(error);
            } else {
                Log.e("ProgressAsyncTask", "async execute failure, but no dlg progress was set:" + error.getMessage());
                onErrorWithoutProgress(error);
            }
        } else {
            // Any exception from dismiss is swallowed so onSuccess still runs.
            if (progressView != null && progressView.isShowing() && progressView.shouldDismissOnSuccess()) {
                try {
                    progressView.dismiss();
                } catch (Exception e) {
                    //ignore this exception.
                }
            }
            onSuccess(result);
        }
    }

    protected abstract void onSuccess(Result result);

    /**
     * Called on the main thread for a failure when the task has no ProgressView to show it.
     */
    protected void onErrorWithoutProgress(ProgressErrorException error) {
    }

    protected abstract Result runInBackground(Params[] args);

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        Log.w("ProgressAsyncTask", tag + " canceld");
        if (progressView != null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }

        // A null result skips onCancelledResult.
        if (result != null) {
            onCancelledResult(result);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Progress... values) {
        // Only the first value is forwarded: values (30, 60) give onProgress(30).
        if (values != null && values.length > 0) {
            if (progressView != null) {
                progressView.onProgress(values[0]);
            }
        }
    }

}
