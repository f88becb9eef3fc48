/*
 * Shows a two-button notice with two content paragraphs rendered as HTML, and sends clicks to the
 * listeners passed to the constructor. The chained setters only store texts and onCreate applies
 * them, so they must be set before the dialog is first shown. Empty texts leave the layout's
 * defaults in place, for the button labels and for the paragraphs.
 */
package com.quaroren.emailyzkz.module.certsubmit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;

public class NotifyDialog extends BaseDialog {


    protected LinearLayout contentLayout;
    protected String firstContent;
    protected String secondContent;

    protected String sureText;
    protected String cancelText;


    /**
     * Attached directly to the buttons; whether a click also dismisses the dialog depends on these
     * listeners.
     */
    protected View.OnClickListener sureListener;
    protected View.OnClickListener cancelListener;

    public NotifyDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        super(context, R.style.dialog);
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_notify_dialog);

        Button sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(sureListener);
        Button cancel = (Button) findViewById(R.id.cancle);
        cancel.setOnClickListener(cancelListener);
        // Only non-empty labels override the layout's button texts.
        if (!TextUtils.isEmpty(sureText)){
            sure.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)){
            cancel.setText(cancelText);
        }
        // Kept in a protected field after lookup; this class does nothing further with it.
        contentLayout= (LinearLayout) findViewById(R.id.llContent);
        TextView textView = TextView.class.cast(findViewById(R.id.tvContent1));
        // Html.fromHtml renders markup in the first paragraph; an empty string leaves the layout's
        // text.
        if (!TextUtils.isEmpty(firstContent)){
            textView.setText(Html.fromHtml(firstContent));
        }

        TextView contentTV = TextView.class.cast(findViewById(R.id.tvContent2));
        // The second paragraph follows the same rule, as HTML and only when non-empty.
        if (!TextUtils.isEmpty(secondContent)){
            contentTV.setText(Html.fromHtml(secondContent));
        }

    }

    public NotifyDialog setFirstContent(String content) {
        this.firstContent = content;
        return this;
    }

    public NotifyDialog setSecondContent(String content) {
        this.secondContent = content;
        return this;
    }


    public NotifyDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public NotifyDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

}
