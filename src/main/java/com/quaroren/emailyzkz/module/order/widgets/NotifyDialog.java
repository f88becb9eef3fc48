/*
 * Shows a two-button confirmation dialog whose message, button captions and click handlers come
 * from the caller. The listeners are fixed in the constructor, while the fluent setters only store
 * text that onCreate reads when it inflates the layout, so they must be called before the dialog
 * is first shown to take effect.
 */
package com.quaroren.emailyzkz.module.order.widgets;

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
    protected String message;
    protected String positiveText;
    protected String negativeText;
    protected View.OnClickListener positiveListener;
    protected View.OnClickListener negativeListener;

    public NotifyDialog(Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(context, R.style.dialog);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_notify_single_line_dialog);
        Button sure = (Button) findViewById(R.id.sure);
        // The caller's listeners are attached as given and no dismiss is done here, so each
        // listener has to close the dialog itself if needed.
        sure.setOnClickListener(positiveListener);
        Button cancel = (Button) findViewById(R.id.cancle);
        cancel.setOnClickListener(negativeListener);
        // Null or empty text leaves the caption defined in the layout.
        if (!TextUtils.isEmpty(positiveText)){
            sure.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)){
            cancel.setText(negativeText);
        }
        contentLayout = (LinearLayout)findViewById(R.id.llContent);
        TextView message0 = TextView.class.cast(findViewById(R.id.tvContent1));
        if (!TextUtils.isEmpty(message)){
            // The message is parsed as HTML, so tags such as line breaks or bold are rendered and
            // literal angle brackets must be escaped.
            message0.setText(Html.fromHtml(message));
        }
    }

    public NotifyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotifyDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public NotifyDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }
}
