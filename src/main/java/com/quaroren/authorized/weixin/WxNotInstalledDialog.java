/*
 * Builds an alert once in the constructor and shows it on demand; its only button calls the
 * optional listener.
 */
package com.quaroren.authorized.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quaroren.emailyzkz.R;

/**
 * Tells the user that WeChat is not installed, so WeChat login cannot start.
 */
public class WxNotInstalledDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;

    public WxNotInstalledDialog(Activity activity, final OnConfirmListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.wx_not_installed)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener may be null; the click then only closes the dialog, which
                        // AlertDialog does after any button press.
                        if (listener != null) listener.onConfirm();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
