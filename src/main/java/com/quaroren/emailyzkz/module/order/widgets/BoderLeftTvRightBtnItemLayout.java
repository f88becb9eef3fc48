/*
 * Shows a bordered row with a label, a content text and a button, all taken from a layout resource
 * that is inflated into this view. Each constructor chains to the three-argument one, which
 * inflates the layout and stores the three child views in fields. The bind methods then fill those
 * views, so they must only run after construction. bindDetailed shows the button and sets its
 * text, colors, background and click listener, while bindBasic hides the button with GONE.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.widget.BorderRelativeLayout;

public class BoderLeftTvRightBtnItemLayout extends BorderRelativeLayout {

    private TextView labelTv;

    private TextView contentTv;

    private Button btn;

    public BoderLeftTvRightBtnItemLayout(Context context) {
        this(context, null);
    }

    public BoderLeftTvRightBtnItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoderLeftTvRightBtnItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        inflate(context, R.layout.border_left_tv_right_btn_item_layout, this);
        labelTv = (TextView) findViewById(R.id.bltrbil_lable_tv);
        contentTv = (TextView) findViewById(R.id.bltrbil_content_tv);
        btn = (Button) findViewById(R.id.bltrbil_btn);
    }


    /**
     * shows label, content and the button
     */
    public void bindDetailed(String labelText, String contentText, int contentColor, String btnText,
                             int btnColor, int btnBg, View.OnClickListener onClickListener) {
        setLabelText(labelText);
        setContentText(contentText);
        setContentTvColor(contentColor);
        // The button is made visible here because an earlier bindBasic call on a reused row may
        // have set it to GONE.
        setBtnVisible(View.VISIBLE);
        setBtnTextAndListener(btnText, onClickListener);
        setBtnTvColor(btnColor);
        setBtnBg(btnBg);
    }

    /**
     * shows label and content, hides the button
     */
    public void bindBasic(String labelText, String contentText, int contentColor) {
        setLabelText(labelText);
        setContentText(contentText);
        setContentTvColor(contentColor);
        // GONE, unlike INVISIBLE, also frees the button's space, so the content text can use the
        // full row width.
        setBtnVisible(View.GONE);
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

    /**
     * if onClickListener is null, no OnClickListener is set
     */
    private void setBtnTextAndListener(String btnText, View.OnClickListener onClickListener) {
        btn.setText(btnText);
        // With a null listener the button keeps whatever listener an earlier bind gave it.
        if (onClickListener != null)
            btn.setOnClickListener(onClickListener);
    }

    public void setBtnTvColor(int color) {
        btn.setTextColor(color);
    }

    /**
     * The argument is a drawable resource id, not a color value; it is passed as is to
     * setBackgroundResource.
     */
    public void setBtnBg(int resId) {
        btn.setBackgroundResource(resId);
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBtnVisible(int visibility) {
        btn.setVisibility(visibility);
    }
}
