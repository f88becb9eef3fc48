package com.prileria.layouts.dialog;

import android.content.Context;

/**
 * Tip with a confirm button.
 */
public class TipDialog extends MessageDialog {

    public TipDialog(Context context, String message, String title, String buttonText, OnConfirmListener listener) {
        super(context, message, title, buttonText, listener);
    }

    /** The tip type is the number of seconds it stays (the camera screens' copy passes the value MessageDialog.setTimeout gets). */
    public void setDialogType(int type) {
        // 0 or less keeps the tip open. For example, type 3 closes it 3 seconds after it shows.
        setTimeout(type);
    }
}
