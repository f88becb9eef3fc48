/*
 * Builds its view in onCreate from the stored strings. An empty title hides the title view, the
 * message fills the content view, and a non-empty buttonText replaces the button label set in the
 * layout. A click on the button closes the dialog first and then calls the optional listener.
 */
package com.quaroren.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaroren.uicomponent.R;

/**
 * Alert with an optional title, a message and one button that closes it.
 */
public class MessageDialog extends BaseDialog {

    public interface DialogClickListener {
        void onClick(View v);
    }

    private final String title;
    private final String message;
    private final String buttonText;
    private final DialogClickListener listener;

    public MessageDialog(Context context, String message) {
        // With no title, button text or listener, the dialog shows only the message and the
        // layout's own button label.
        this(context, null, message, null, null);
    }

    public MessageDialog(Context context, String message, DialogClickListener listener) {
        this(context, null, message, null, listener);
    }

    public MessageDialog(Context context, String title, String message, String buttonText, DialogClickListener listener) {
        super(context, R.style.quaroren_dialog);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_quaroren_alert);
        TextView titleView = (TextView) findViewById(R.id.dxa_tv_title);
        if (TextUtils.isEmpty(title)) titleView.setVisibility(View.GONE);
        else titleView.setText(title);
        ((TextView) findViewById(R.id.dxa_tv_content)).setText(message);
        TextView button = (TextView) findViewById(R.id.dxa_btn);
        if (!TextUtils.isEmpty(buttonText)) button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog before the callback means the listener runs with the dialog
                // already gone, so it may show a new dialog in its place.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        // Runs last so the base window setup applies to a window that already holds the content.
        super.onCreate(savedInstanceState);
    }
}
