/*
 * Shows a spinner with an optional message and acts as a ProgressView of Integer, ignoring the
 * progress values. The message may be set before the dialog is created. It is kept in a field and
 * pushed to the TextView once onCreate has found that view, and again on every later setMessage or
 * setLoadingText.
 */
package com.quaroren.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;

import com.quaroren.uicomponent.R;

/**
 * Spinner with a message line; not cancelable unless setDismissible(true). As the progress view
 * of a task it closes on success and on error, showing the error's message.
 */
public class LoadingDialog extends BaseDialog implements ProgressView<Integer> {

    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.quaroren_dialog);
        // Starts out closable neither by the back key nor by an outside touch.
        // setDismissible(true) turns on both together.
        setDismissible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_quaroren_circle_progress);
        messageView = (TextView) findViewById(R.id.dxcp_tv);
        // Shows any message set before creation. super.onCreate then runs the base window setup.
        showMessage();
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty so the base class's 85% width is not applied and the window keeps its wrapping
     * size. setupWindow still dims the background.
     */
    @Override
    protected void applyWindowSize() {
        // wraps the spinner
    }

    public void setMessage(String message) {
        this.message = message;
        showMessage();
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    private void showMessage() {
        if (messageView == null) return;
        messageView.setText(message);
        // A null or empty message hides the line instead of leaving a blank gap.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(ProgressErrorException e) {
        // Closes the dialog only if it is showing, then toasts the exception's dialog message when
        // there is one. A null message closes the dialog without any toast.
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
