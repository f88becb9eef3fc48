package com.quaroren.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.asynctask.runtime.RuntimeCallable;

/**
 * Runs a request off the main thread with the error mapping of JsonTask and reports to an
 * AsyncCallback. Hooks, in the order they run on a failure:
 * onError, then one of onServerError / onNetworkError / onAuthError (worker thread);
 * onFailure, then onComplete, which shows the error message (main thread); onTaskFinished.
 * A cancelled job gets onTaskCancelled and onTaskFinished. The progress UI comes from
 * createProgress (null for none).
 */
public class AsyncJob<T> extends JsonTask<T> {

    public AsyncJob(final Executable<T> request, final AsyncCallback<T> callback, Context context, String logTag) {
        // Adapts the plain ResultListener to AsyncCallback, which expects a JsonResponse view of
        // the request.
        super(request, new ResultListener<T>() {
            @Override
            public void onResult(Executable<T> executable, T result) {
                callback.onResult(asJsonResponse(executable), result);
            }
        }, context, logTag);
    }

    @SuppressWarnings("unchecked")
    static <T> JsonResponse<T> asJsonResponse(final Executable<T> executable) {
        // Returned as is when it is null or already a JsonResponse; otherwise wrapped, so each
        // execute call goes to the same executable.
        if (executable == null || executable instanceof JsonResponse) {
            return (JsonResponse<T>) executable;
        }
        return new JsonResponse<T>() {
            @Override
            public T execute() throws ExecuteException {
                return executable.execute();
            }
        };
    }

    @Override
    protected T runInBackground(Void[] params) {
        // The superclass keeps a failure in error instead of throwing. Calling onError here keeps
        // it on the worker thread and before every main-thread hook.
        T result = super.runInBackground(params);
        if (error != null) {
            onError(failureOf(error));
        }
        return result;
    }

    private static ExecuteException failureOf(ProgressErrorException e) {
        // An ExecuteException thrown by the request is passed on unchanged; any other cause is
        // wrapped.
        return e.getCause() instanceof ExecuteException ? (ExecuteException) e.getCause() : new ExecuteException(e);
    }

    /** Worker thread: the request failed. */
    protected void onError(ExecuteException e) {
    }

    /** Main thread: the job ended with the failure e. */
    protected void onFailure(ExecuteException e) {
    }

    /** Main thread, after onFailure: shows the failure's message. */
    protected void onComplete(ExecuteException e) {
        // Skipped when the context is no longer alive or the failure carries no dialog message.
        if (error != null && isContextAlive(context) && error.getDlgMessage() != null) {
            Toast.makeText(context, error.getDlgMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Main thread: the job was cancelled. */
    protected void onTaskCancelled() {
    }

    /** Main thread: the job ended, whatever the outcome. */
    protected void onTaskFinished() {
    }

    /** The progress UI of this job; the default is the loading dialog. */
    protected RuntimeCallable<Integer> createProgress() {
        // Override to return null when the job should run without progress UI.
        return new LoadingDialogCallable(context);
    }

    @Override
    protected final ProgressView<Integer> createProgressView() {
        // Final, so subclasses pick their UI through createProgress and always get the error hooks
        // of showError.
        return new CallableProgressView(createProgress());
    }

    @Override
    protected void onSuccess(T result) {
        super.onSuccess(result);
        // Runs after the superclass has delivered the result to the callback.
        onTaskFinished();
    }

    @Override
    protected void onCancelled(T result) {
        super.onCancelled(result);
        // The cancel hook runs before the finish hook, which runs on every outcome.
        onTaskCancelled();
        onTaskFinished();
    }

    /**
     * Drives a RuntimeCallable (possibly none) as the task's ProgressView; a failure is handed to
     * the job's main-thread hooks.
     */
    private class CallableProgressView implements ProgressView<Integer> {

        private final RuntimeCallable<Integer> callable;

        CallableProgressView(RuntimeCallable<Integer> callable) {
            this.callable = callable;
        }

        public void show() {
            // Not shown once the context is gone; dismiss and progress still reach the callable.
            if (callable != null && isContextAlive(context)) {
                callable.onStart();
            }
        }

        public void dismiss() {
            if (callable != null) {
                callable.onFinish();
            }
        }

        public void onProgress(Integer progress) {
            if (callable != null) {
                callable.onProgress(progress);
            }
        }

        public void showError(ProgressErrorException e) {
            if (callable != null) {
                callable.onError(e);
            }
            // The progress UI closes first, then onFailure, onComplete and onTaskFinished run in
            // that order.
            ExecuteException failure = failureOf(e);
            onFailure(failure);
            onComplete(failure);
            onTaskFinished();
        }

        public boolean shouldDismissOnSuccess() {
            return true;
        }

        public boolean isShowing() {
            return callable != null && callable.isShowing();
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Only a cancelable UI gets the listener, so closing a non-cancelable one never
            // cancels the job.
            if (callable != null && callable.isCancelable()) {
                callable.setOnDismissListener(listener);
            }
        }
    }

    /**
     * The default progress UI: the library's loading dialog, closed by the back key (which
     * cancels the job) but not by touches outside.
     */
    static class LoadingDialogCallable implements RuntimeCallable<Integer> {

        private final LoadingDialog dialog;
        private final Context context;

        LoadingDialogCallable(Context context) {
            this.context = context;
            dialog = new LoadingDialog(context);
            // The back key can still close it, which cancels the job.
            dialog.setCanceledOnTouchOutside(false);
        }

        public void onStart() {
            dialog.show();
        }

        public void onFinish() {
            // Skips the dismiss once the context is no longer alive.
            if (isContextAlive(context) && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void onProgress(Integer progress) {
        }

        public void onError(ProgressErrorException e) {
            // An error only closes the dialog; onComplete shows the message.
            onFinish();
        }

        public boolean isCancelable() {
            return true;
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
        }
    }
}
