/*
 * A task base whose createProgressView returns null, so failures reach onErrorWithoutProgress
 * instead of a view.
 */
package com.quaroren.asynctask.runtime;

import android.content.res.Resources;

public abstract class NoProgressAsyncTask<Params, Progress, Result> extends ProgressAsyncTask<Params, Progress, Result> {
    public NoProgressAsyncTask(Resources resources,String logTag) {
        super(resources,logTag);
    }

    @Override
    protected ProgressView createProgressView() {
        return null;
    }
}
