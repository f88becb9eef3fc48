/*
 * Fills its layout in onCreate. The title is always set, the content line disappears when empty,
 * and a non-empty leftText or rightText replaces the layout's default button label. Each button
 * first closes the dialog when dismissMode is BOTHDISMISS, then calls the listener: the left
 * button calls onCancel and the right button calls onConfirm. Whether the back key can close the
 * dialog is fixed in the constructor.
 */
package com.quaroren.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaroren.uicomponent.R;

/**
 * Two-button dialog: the left button cancels, the right one confirms.
 */
public class QuarorenConfirmDialog extends BaseDialog {

    public interface ConfirmDialogListener {
        /** Left button. */
        void onCancel(View v);

        /** Right button. */
        void onConfirm(View v);
    }

    /** Which buttons close the dialog when clicked. */
    public enum ConfirmDialogClickDismissEnum {
        /**
         * This is the only mode, so with this enum every click on either button closes the dialog.
         */
        BOTHDISMISS
    }

    private final String title;
    private final String content;
    private final String leftText;
    private final String rightText;
    private final ConfirmDialogListener listener;
    private final ConfirmDialogClickDismissEnum dismissMode;

    public QuarorenConfirmDialog(Context context, String title, ConfirmDialogListener listener) {
        // Short form: title only, no content, the layout's default button labels, cancelable, and
        // both buttons closing the dialog.
        this(context, title, null, null, null, true, listener, ConfirmDialogClickDismissEnum.BOTHDISMISS);
    }

    public QuarorenConfirmDialog(Context context, String title, String content, String leftText, String rightText,
                                 boolean cancelable, ConfirmDialogListener listener,
                                 ConfirmDialogClickDismissEnum dismissMode) {
        super(context, R.style.quaroren_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.dismissMode = dismissMode;
        // Closing by the back key calls neither onCancel nor onConfirm, because the listener is
        // wired only to the two buttons.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_quaroren_confirm);
        ((TextView) findViewById(R.id.dxc_tv_title)).setText(title);
        TextView contentView = (TextView) findViewById(R.id.dxc_tv_content);
        // A null or empty content string hides the line instead of leaving a blank gap under the
        // title.
        if (TextUtils.isEmpty(content)) contentView.setVisibility(View.GONE);
        else contentView.setText(content);
        TextView left = (TextView) findViewById(R.id.dxc_btn_left);
        TextView right = (TextView) findViewById(R.id.dxc_btn_right);
        if (!TextUtils.isEmpty(leftText)) left.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, so the listener runs with the dialog
                // already gone. The right button follows the same order.
                if (dismissMode == ConfirmDialogClickDismissEnum.BOTHDISMISS) dismiss();
                if (listener != null) listener.onCancel(v);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissMode == ConfirmDialogClickDismissEnum.BOTHDISMISS) dismiss();
                if (listener != null) listener.onConfirm(v);
            }
        });
        // Runs after the content is in place so the base class dims and sizes a window that
        // already has its views.
        super.onCreate(savedInstanceState);
    }
}
