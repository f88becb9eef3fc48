/*
 * Alert with a message, an optional title and one confirm button. The confirm button closes the
 * dialog, then calls the listener. A main-thread Handler closes the dialog after a set number of
 * seconds. onStart schedules that close and onStop cancels it, so each showing gets its own
 * countdown.
 */
package com.prileria.layouts.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prileria.layouts.R;
import com.quaroren.uicomponent.dialog.BaseDialog;

/**
 * Alert with a message, an optional title and one confirm button; may close itself after a timeout.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Called after the dialog has been dismissed by the confirm button.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final String message;
    private final String title;
    private final String buttonText;
    private final OnConfirmListener listener;
    /**
     * Bound to the main looper, so autoDismiss runs on the UI thread whatever thread created the
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks isShowing so a close that fires after another path has already closed the dialog does
     * nothing.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) dismiss();
        }
    };
    /**
     * Defaults to 0, which schedules no close.
     */
    private int timeoutSeconds;

    public MessageDialog(Context context, String message, String title, String buttonText, OnConfirmListener listener) {
        super(context, R.style.quaroren_dialog);
        this.message = message;
        this.title = title;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    /** Closes the dialog the given number of seconds after it shows (0: stays). */
    public void setTimeout(int seconds) {
        // Read only in onStart, so a change takes effect the next time the dialog starts.
        this.timeoutSeconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_quaroren_alert);
        TextView titleView = (TextView) findViewById(R.id.dxa_tv_title);
        // Hides the title view for a null or empty title.
        if (TextUtils.isEmpty(title)) titleView.setVisibility(View.GONE);
        else titleView.setText(title);
        ((TextView) findViewById(R.id.dxa_tv_content)).setText(message);
        TextView button = (TextView) findViewById(R.id.dxa_btn);
        // With a null or empty buttonText the layout's own button text stays.
        if (!TextUtils.isEmpty(buttonText)) button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Multiplies as a long; for example, 3 seconds gives a delay of 3000 ms.
        if (timeoutSeconds > 0) handler.postDelayed(autoDismiss, timeoutSeconds * 1000L);
    }

    @Override
    protected void onStop() {
        // Cancels a pending close, so a dialog stopped early is not dismissed later. Showing it
        // again posts a fresh one in onStart.
        handler.removeCallbacks(autoDismiss);
        super.onStop();
    }
}
