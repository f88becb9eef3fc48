package com.quaroren.asynctask.runtime;

import android.os.AsyncTask;
import android.os.Build;

import com.quaroren.util.TaskUtils;

/**
 * Base of every background runner of the app: an AsyncTask that is started from the main thread
 * with startTask and runs next to other tasks on the thread pool.
 */
public abstract class RuntimeTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Throws IllegalStateException off the main thread. Tasks started here can overlap, so they
     * must not rely on running one at a time.
     */
    public void startTask(Params... args) {
        // AsyncTask must be started on the main thread.
        if (!TaskUtils.isMainThread()) {
            throw new IllegalStateException("must execute task in main thread.");
        }

        // From API 11 execute() runs tasks one at a time, so the thread pool is used to let tasks
        // run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            // Before API 11, execute() already runs tasks in parallel.
            execute(args);
        }
    }
}
