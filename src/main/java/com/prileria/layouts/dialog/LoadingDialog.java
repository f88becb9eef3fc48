package com.prileria.layouts.dialog;

import android.content.Context;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.RuntimeCallable;

/**
 * Spinner with a message, shown while a job runs: opens when it starts, closes when it finishes
 * or fails.
 */
public class LoadingDialog extends com.quaroren.uicomponent.dialog.LoadingDialog implements RuntimeCallable<Integer> {

    /**
     * Kept here because isCancelable answers from this field, not from the parent.
     */
    private boolean cancelable;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    /**
     * True only while show() runs. This lets onStart tell the dialog's own start call from the
     * job's.
     */
    private boolean inShow;

    @Override
    public void show() {
        inShow = true;
        try {
            super.show();
        } finally {
            inShow = false;
        }
    }

    /** Called by the job when it starts, and by Dialog.show() itself (then only the dialog's own start). */
    @Override
    public void onStart() {
        // Calling show() here while already inside show() would recurse. Outside show(), a second
        // job start while the dialog is visible does nothing.
        if (inShow) super.onStart();
        else if (!isShowing()) show();
    }

    @Override
    public void onFinish() {
        // Dismisses only when showing, so a finish after the user already closed the dialog does
        // nothing.
        if (isShowing()) dismiss();
    }

    @Override
    public void onError(ProgressErrorException e) {
        // The dialog stays open. showError is left to the parent.
        showError(e);
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }
}
