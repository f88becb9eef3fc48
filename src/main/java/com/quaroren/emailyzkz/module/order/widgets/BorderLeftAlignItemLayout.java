/*
 * Shows a bordered row with a label and a content text, inflated from a left-aligned layout
 * resource. Each constructor chains to the three-argument one, which inflates the layout and
 * stores both text views in fields. ExpressItemLayout uses this row for the receiver, address and
 * remark lines. bind sets both texts, and the color setters can be used at any time after
 * construction.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.widget.BorderRelativeLayout;

public class BorderLeftAlignItemLayout extends BorderRelativeLayout {
    private TextView labelTv;

    private TextView contentTv;

    public BorderLeftAlignItemLayout(Context context) {
        this(context, null);
    }

    public BorderLeftAlignItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLeftAlignItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.border_left_align_item_layout, this);
        // These ids belong to border_left_align_item_layout; renaming them in the layout breaks
        // these lookups.
        labelTv = (TextView) findViewById(R.id.blail_lable_tv);
        contentTv = (TextView) findViewById(R.id.blail_content_tv);
    }

    /**
     * Replaces both texts on each call, which keeps reused rows from showing stale values.
     */
    public void bind(String labelText, String contentText) {
        setLabelText(labelText);
        setContentText(contentText);
    }

    private void setLabelText(String labelText) {
        labelTv.setText(labelText);
    }

    public void setLabelTvColor(int color) {
        labelTv.setTextColor(color);

    }

    public void setContentTvColor(int color) {
        contentTv.setTextColor(color);
    }

    private void setContentText(String contentText) {
        contentTv.setText(contentText);
    }
}
