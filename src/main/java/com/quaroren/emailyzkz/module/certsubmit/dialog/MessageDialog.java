/*
 * Shows a customizable message dialog with an optional title area, a content line and up to two
 * buttons, and reports clicks through a ButtonCallback. The setters store values and return this
 * for chaining. onCreate reads them once, so they take effect only if set before the dialog is
 * first shown. A button whose text is empty is hidden rather than shown with a default label.
 */
package com.quaroren.emailyzkz.module.certsubmit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;
import com.quaroren.widget.BorderRelativeLayout;

public class MessageDialog extends BaseDialog {


    protected String content;

    protected String sureText;

    /**
     * May be null; the click handlers check for it, and the buttons then do nothing.
     */
    private ButtonCallback callback;
    protected String cancelText;

    public MessageDialog(Context context, ButtonCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_can_be_customized);

        BorderRelativeLayout rlTitle = (BorderRelativeLayout) findViewById(R.id.dcbc_brl_title);
        // titleVisibility defaults to 0, which equals View.VISIBLE, so the title shows unless
        // setTitleVisibility is called.
        rlTitle.setVisibility(titleVisibility);

        Button sure = (Button) findViewById(R.id.dcbc_brl_button_sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself on click; closing it is left to the callback.
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.dcbc_brl_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // An empty label removes the button from the layout with GONE; setting only sureText, for
        // example, yields a single-button dialog.
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }else {
            sure.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }else {
            cancel.setVisibility(View.GONE);
        }

        TextView contentTV = TextView.class.cast(findViewById(R.id.dcbc_brl_content));
        // Null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, passed straight to the
     * title layout in onCreate.
     */
    public MessageDialog setTitleVisibility(int visibility) {
        this.titleVisibility = visibility;
        return this;
    }

    private int titleVisibility;

    public MessageDialog setContent(String content) {
        this.content = content;
        return this;
    }
    public MessageDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public interface ButtonCallback {
        void onCancel();
        void onSure();
    }
}
