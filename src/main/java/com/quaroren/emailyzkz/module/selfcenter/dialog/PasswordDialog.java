/*
 * Shows a code-entry dialog with confirm and cancel buttons, and closes after three confirm
 * presses. onCreate inflates the layout and then wires the buttons. A matching entry is reported
 * through onConfirm before the dialog closes, and cancel reports onCancel and closes it. Each
 * wrong press toasts the number of attempts left, and the third press closes the dialog without
 * calling either callback.
 */
package com.quaroren.emailyzkz.module.selfcenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;
import com.quaroren.util.ToastUtil;

public class PasswordDialog extends BaseDialog {
    private final String correctPassword = "38383666";
    /**
     * This counts every confirm press, right or wrong. It is never reset, so the count carries
     * over if the same instance is shown again.
     */
    private int failCount = 0;
    private final int maxAttempts = 3;
    private Context context;
    private PasswordCallback callback;
    private EditText passwordInput;

    public interface PasswordCallback {
        void onConfirm(String inputPassword);
        void onCancel();
    }

    public PasswordDialog(Context context, PasswordCallback callback) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_inside_use_edittext);
        bindViews();
    }

    private void bindViews() {
        passwordInput = (EditText) this.findViewById(R.id.dialog_inside_use_content);
        Button confirmBtn = (Button) this.findViewById(R.id.dialog_inside_use_btn_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up before the check, so remaining runs 3-1=2, 3-2=1 and then
                // 3-3=0 on the third press.
                failCount++;
                String fail1 = context.getResources().getString(R.string.special_message_fail_front);
                String fail2 = context.getResources().getString(R.string.special_message_fail_back);
                String input = passwordInput.getText().toString();
                int remaining = maxAttempts - failCount;

                if (!TextUtils.isEmpty(input) && input.equals(correctPassword)) {
                    if (callback != null) {
                        callback.onConfirm(input);
                    }
                    PasswordDialog.this.dismiss();
                } else {
                    // At zero the dialog closes silently, and neither onConfirm nor onCancel is
                    // called.
                    if (remaining == 0) {
                        PasswordDialog.this.dismiss();
                    } else {
                        // The toast text is the front string, then the number left, then the back
                        // string, so after the first miss the number shown is 2.
                        ToastUtil.showToast(context, fail1 + remaining + fail2);
                    }
                }
            }
        });

        Button cancelBtn = (Button) this.findViewById(R.id.dialog_inside_use_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                PasswordDialog.this.dismiss();
            }
        });
    }
}
