package com.prileria.layouts.dialog;

import android.content.Context;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.RuntimeCallable;

/**
 * Spinner with a message, shown while a job runs: opens when it starts, closes when it finishes
 * or fails.
 */
public class LoadingDialog extends com.quaroren.uicomponent.dialog.LoadingDialog implements RuntimeCallable<Integer> {

    private boolean cancelable;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void onStart() {
        if (!isShowing()) show();
    }

    @Override
    public void onFinish() {
        if (isShowing()) dismiss();
    }

    @Override
    public void onError(ProgressErrorException e) {
        showError(e);
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }
}
