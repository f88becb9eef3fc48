package com.quaroren.uicomponent.dialog;

import android.content.Context;
import android.view.View;

/**
 * One-button tip: the message and a confirm button.
 */
public class TipDialog extends MessageDialog {

    public interface DialogClickListener extends MessageDialog.DialogClickListener {
    }

    public TipDialog(Context context, String message, final DialogClickListener listener) {
        super(context, null, message, null, listener);
    }
}
