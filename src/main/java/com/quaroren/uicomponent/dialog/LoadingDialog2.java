package com.quaroren.uicomponent.dialog;

import android.content.Context;
import android.widget.Toast;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;

import com.quaroren.opencv.support.ProgressDialog;

/**
 * The progress dialog with a message of the photo screens; as the progress view of a task it
 * closes on success and on error, showing the error's message.
 */
public class LoadingDialog2 extends ProgressDialog implements ProgressView<Integer> {

    /**
     * No message is set, so one can be supplied later through setMessage.
     */
    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Context context, String message) {
        super(context);
        setMessage(message);
    }

    @Override
    public void showError(ProgressErrorException e) {
        // Dismisses only when showing. Only a null dialog message skips the toast, and e itself
        // must not be null.
        if (isShowing()) dismiss();
        if (e.getDlgMessage() != null) Toast.makeText(getContext(), e.getDlgMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(Integer progress) {
    }

    @Override
    public boolean shouldDismissOnSuccess() {
        return true;
    }
}
