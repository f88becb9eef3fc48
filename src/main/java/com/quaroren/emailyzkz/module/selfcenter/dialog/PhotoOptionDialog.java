/*
 * A transparent-styled dialog with a text field and two buttons. OK trims the input and, when it
 * is not empty, dismisses the dialog and passes the path to the listener; Cancel dismisses and
 * calls onCancel.
 */
package com.quaroren.emailyzkz.module.selfcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaroren.emailyzkz.R;

/**
 * 特殊拍摄入口（个人中心长按登录行）：输入照片路径后确认，或取消。
 */
public class PhotoOptionDialog extends Dialog {
    /**
     * Both buttons call it without a null check, so it must be non-null.
     */
    private final PhotoOptionListener listener;

    public interface PhotoOptionListener {
        void onCancel();

        void onPhotoSelected(String imgpath);
    }

    public PhotoOptionDialog(Context context, PhotoOptionListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inside_use_edittext);
        final EditText pathInput = (EditText) findViewById(R.id.dialog_inside_use_content);
        findViewById(R.id.dialog_inside_use_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = pathInput.getText().toString().trim();
                // Empty or whitespace-only input is ignored: the dialog stays open and no callback
                // runs.
                if (TextUtils.isEmpty(path)) return;
                // Dismissed before the callback, so the dialog is already closing when the
                // listener runs; closing with the back key calls neither listener method.
                dismiss();
                listener.onPhotoSelected(path);
            }
        });
        findViewById(R.id.dialog_inside_use_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
