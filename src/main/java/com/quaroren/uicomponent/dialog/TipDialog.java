package com.quaroren.uicomponent.dialog;

import android.content.Context;

/**
 * One-button tip: the message and a confirm button.
 */
public class TipDialog extends MessageDialog {

    public interface DialogClickListener extends MessageDialog.DialogClickListener {
    }

    public TipDialog(Context context, String message, DialogClickListener listener) {
        // Passes no title and no button text, only the message and the listener.
        super(context, null, message, null, listener);
    }
}
