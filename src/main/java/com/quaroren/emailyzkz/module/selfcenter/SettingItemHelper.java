/*
 * Wraps one inflated settings row, looking up its title, value, arrow and divider views once in
 * the constructor and exposing chainable setters for them. Each setter returns this, so a row can
 * be configured in one expression.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

/**
 * 一个设置行（selfcenter_fragment_item）：标题、右侧数值、箭头和分隔线。
 */
public class SettingItemHelper {
    private final View itemView;
    private final TextView titleView;
    private final TextView valueView;
    private final View arrowView;
    private final View dividerView;

    /**
     * All four child ids must exist in itemView; a missing one leaves its field null, and the
     * matching setter throws NullPointerException.
     */
    public SettingItemHelper(View itemView) {
        this.itemView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.sih_tv_title);
        valueView = (TextView) itemView.findViewById(R.id.sih_tv_value);
        arrowView = itemView.findViewById(R.id.sih_iv_arrow);
        dividerView = itemView.findViewById(R.id.sih_v_divider);
    }

    public SettingItemHelper setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public SettingItemHelper showArrow(boolean show) {
        arrowView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only toggles visibility; text set through setValue is kept while the value is hidden.
     */
    public SettingItemHelper showValue(boolean show) {
        valueView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SettingItemHelper setValue(String value) {
        valueView.setText(value);
        return this;
    }

    public SettingItemHelper setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * Takes a View visibility constant directly (VISIBLE, INVISIBLE or GONE), unlike the boolean
     * setters, which switch only between VISIBLE and GONE.
     */
    public SettingItemHelper setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
        return this;
    }
}
