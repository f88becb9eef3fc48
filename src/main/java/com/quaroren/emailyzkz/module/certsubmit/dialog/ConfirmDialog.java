/*
 * Shows a two-button confirmation dialog whose message is rendered as HTML, with clicks delegated
 * to the listeners passed to the constructor. The setters only store values and onCreate applies
 * them, so they must be called before the dialog is first shown.
 */
package com.quaroren.emailyzkz.module.certsubmit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;
import com.quaroren.util.StringUtils2;

public class ConfirmDialog extends BaseDialog {


    private Button cancelButton, sureButton;

    private String message;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;

    private String cancelText;
    private String sureText;

    public ConfirmDialog(Context context, View.OnClickListener sureListener,
                         View.OnClickListener cancelListener) {
        super(context, R.style.dialog);
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Read only in onCreate; a null or empty value keeps the layout's own button text.
     */
    public void setSureText(String text){
        this.sureText = text;
    }

    public void setCancelText(String text){
        this.cancelText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_deleteorder_dialog);
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancle);
        sureButton.setOnClickListener(sureListener);
        cancelButton.setOnClickListener(cancelListener);
        // Only non-empty overrides replace the labels defined in the layout.
        if (!StringUtils2.isEmpty((CharSequence) sureText)){
            sureButton.setText(sureText);
        }
        if (!StringUtils2.isEmpty((CharSequence) cancelText)){
            cancelButton.setText(cancelText);
        }
        TextView textView = TextView.class.cast(findViewById(R.id.alert_text_content));
        // The message goes through Html.fromHtml, so markup in it is rendered rather than shown
        // literally.
        textView.setText(Html.fromHtml(message));
    }

    /**
     * Returns this for chaining, e.g. new ConfirmDialog(ctx, sure,
     * cancel).setMessage(text).show().
     */
    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
