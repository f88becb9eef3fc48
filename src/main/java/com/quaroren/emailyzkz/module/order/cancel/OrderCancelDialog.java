/*
 * Asks the user to confirm cancelling orders, showing a message built from a head string, the
 * order count and a tail string, with only the count in red. OK dismisses the dialog and then
 * calls the confirm listener if one was given; cancel only dismisses. Touching outside does not
 * close it, and the window behind is dimmed by half.
 */
package com.quaroren.emailyzkz.module.order.cancel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.SpanUtil;

public class OrderCancelDialog extends com.quaroren.uicomponent.dialog.BaseDialog {
    private View.OnClickListener confirmListener;
    private View okButton;
    private View cancelButton;
    /**
     * Inserted into the message as decimal text, so its digit count sets the width of the red
     * range.
     */
    private int count;

    public OrderCancelDialog(Context context,
                             View.OnClickListener confirmListener, int count) {
        super(context, R.style.dialogHalfTransparent);
        this.confirmListener = confirmListener;
        this.count = count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cancle_dialog);
        cancelButton = findViewById(R.id.order_cancle_btn_cancel);
        okButton = findViewById(R.id.order_cancle_btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the listener runs, so the listener always sees the dialog
                // already closed.
                OrderCancelDialog.this.dismiss();
                // A null listener is accepted; OK then simply closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCancelDialog.this.dismiss();
            }
        });
        TextView contentView = (TextView) findViewById(R.id.content);
        fillContent(contentView);
        setCanceledOnTouchOutside(false);
    }

    // head and tail in black, the count in red
    private void fillContent(TextView contentView) {
        StringBuffer content = new StringBuffer();
        String head = getContext().getResources().getString(
                R.string.order_cancle_content_head);
        String orderCount = String.valueOf(count);
        content.append(head);
        content.append(orderCount);
        content.append(getContext().getResources().getString(
                R.string.order_cancle_content_tail));

        // Three ranges cover the whole text: with a 7-character head and count 12, black is 0 to
        // 7, red is 7 to 9 and black again is 9 to the end, each end index exclusive.
        SpannableStringBuilder style = SpanUtil.colorText(content.toString(),
                Color.BLACK, 0, head.length());
        SpanUtil.applyColor(style, content.toString(), Color.RED,
                head.length(), head.length() + orderCount.length());
        SpanUtil.applyColor(style, content.toString(), Color.BLACK,
                head.length() + orderCount.length(), content.length());
        contentView.setText(style);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Called through the base dialog's setup; 0.5 dims the content behind the dialog to half.
        getWindow().setDimAmount(0.5f);
    }

}
