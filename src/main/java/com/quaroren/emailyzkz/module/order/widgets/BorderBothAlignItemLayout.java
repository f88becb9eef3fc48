/*
 * Shows a bordered row with a label and a content text, inflated from a layout resource whose name
 * suggests the two texts are aligned to opposite sides. Each constructor chains to the
 * three-argument one, which inflates the layout and stores both text views. bind sets both texts
 * in one call, and the color setters may be called at any time after construction.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.widget.BorderRelativeLayout;

public class BorderBothAlignItemLayout extends BorderRelativeLayout {
    private TextView labelTv;

    private TextView contentTv;

    public BorderBothAlignItemLayout(Context context) {
        this(context, null);
    }

    public BorderBothAlignItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderBothAlignItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // The children are attached to this view, so the lookups below search this row's own
        // subtree.
        inflate(context, R.layout.border_both_align_item_layout, this);
        labelTv = (TextView) findViewById(R.id.bbail_lable);
        contentTv = (TextView) findViewById(R.id.bbail_content);
    }

    /**
     * Both texts are replaced on every call, so a reused row shows no leftover text from an
     * earlier bind.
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

    private void setContentText(String contentText) {
        contentTv.setText(contentText);
    }

    public void setContentTvColor(int color) {
        contentTv.setTextColor(color);
    }
}
