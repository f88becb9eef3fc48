/*
 * Starts a NetworkTask for an Executable and turns its outcome into RequestCallback calls. Each
 * failure hook of the task sets a shared flag and posts the matching callback to the main thread;
 * the success listener calls Finish and then onSuccess unless a failure was flagged. Finish runs
 * before the callback on both paths.
 */
package com.quaroren.uicomponent.ui.frame;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;

import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

/**
 * Runs an Executable on a NetworkTask and hands its outcome to a RequestCallback on the main thread.
 */
final class RequestRunner {

    interface Finish {
        void onFinished();
    }

    private RequestRunner() {
    }

    static <T> NetworkTask<T> start(Context context, Executable<T> request, final RequestCallback<T> callback,
                                    Executor executor, final Finish finish) {
        // A main-looper handler, so failure callbacks run on the UI thread whatever thread the
        // hooks are called on.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets the anonymous listener and task share one flag; once any
        // failure hook has run, onSuccess is skipped.
        final boolean[] failed = new boolean[1];
        ResultListener<T> listener = new ResultListener<T>() {
            @Override
            public void onResult(Executable<T> executable, T result) {
                if (finish != null) finish.onFinished();
                if (!failed[0] && callback != null) callback.onSuccess(result);
            }
        };
        NetworkTask<T> task = new NetworkTask<T>(request, listener, context, request.getClass().getSimpleName()) {
            private void post(final int kind, final ExecuteException e) {
                failed[0] = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finish != null) finish.onFinished();
                        // Finish has already run even when there is no callback to notify.
                        if (callback == null) return;
                        // Codes: 0 goes to onError (bad request and I/O error), 1 to
                        // onServerError, 2 to onAuthError, 3 to onTimeout, any other to
                        // onNetworkError.
                        switch (kind) {
                            case 0: callback.onError(e); break;
                            case 1: callback.onServerError(e); break;
                            case 2: callback.onAuthError(e); break;
                            case 3: callback.onTimeout(e); break;
                            default: callback.onNetworkError(e); break;
                        }
                    }
                });
            }

            @Override
            protected void onBadRequest(ExecuteException e) {
                post(0, e);
            }

            @Override
            protected void onServerError(ExecuteException e) {
                post(1, e);
            }

            @Override
            protected void onUnauthorized(ExecuteException e) {
                post(2, e);
            }

            @Override
            protected void onIoError(ExecuteException e) {
                post(0, e);
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                // Walks to the innermost cause: an ExecuteException caused by an IOException
                // caused by a SocketTimeoutException yields 3 and onTimeout; a root whose class
                // name contains "Timeout" counts too; any other root gives 4 and onNetworkError.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                post(root instanceof SocketTimeoutException
                        || root.getClass().getSimpleName().contains("Timeout") ? 3 : 4, e);
            }
        };
        // A null executor falls back to AsyncTask's shared pool.
        task.executeOnExecutor(executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : executor);
        return task;
    }
}
