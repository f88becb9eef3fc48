package com.quaroren.emailyzkz.module.camera.dialog;

import android.content.Context;
import android.view.View;

import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;

/**
 * A yes/no question on top of {@link QuarorenConfirmDialog}: the cancel text goes on the left
 * button, the confirm text on the right one, and only the right one reports back.
 */
public class CameraConfirmDialog extends QuarorenConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CameraConfirmDialog(Context context, String message, String confirmText, String cancelText,
            final OnConfirmListener listener) {
        // The base constructor takes cancel before confirm, so the two texts swap places here.
        // BOTHDISMISS lets either button close the dialog.
        super(context, message, null, cancelText, confirmText, false, new ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {
            }

            @Override
            public void onConfirm(View v) {
                listener.onConfirm();
            }
        }, ConfirmDialogClickDismissEnum.BOTHDISMISS);
    }
}
