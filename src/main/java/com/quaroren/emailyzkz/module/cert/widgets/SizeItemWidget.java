/*
 * Holds the views of one size row, each looked up once by id in the constructor, and exposes
 * setters that take string resource ids or visibility flags. The click listener goes on the whole
 * row view, so a tap anywhere in the row selects it. setDividerVisible lets the caller hide the
 * divider on a chosen row.
 */
package com.quaroren.emailyzkz.module.cert.widgets;

import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

/**
 * One row of the size list (layout s_shoot_select_size_item): size name, big/small label,
 * recommended mark, print size, typical use and a divider below.
 */
public class SizeItemWidget {
    private final View itemView;
    private final TextView nameText;
    private final TextView labelText;
    private final View recommendView;
    private final TextView numberText;
    private final TextView useText;
    private final View divider;

    /**
     * itemView must come from the size-item layout; if an id is missing, its field is null and the
     * matching setter throws a NullPointerException.
     */
    public SizeItemWidget(View itemView) {
        this.itemView = itemView;
        nameText = (TextView) itemView.findViewById(R.id.ssi_tv_name);
        labelText = (TextView) itemView.findViewById(R.id.ssi_tv_label);
        recommendView = itemView.findViewById(R.id.ssi_tv_recommend);
        numberText = (TextView) itemView.findViewById(R.id.ssi_tv_number);
        useText = (TextView) itemView.findViewById(R.id.ssi_tv_use);
        divider = itemView.findViewById(R.id.ssi_divider);
    }

    public void setSizeName(int resId) {
        nameText.setText(resId);
    }

    public void setImageSizeLabel(int resId) {
        labelText.setText(resId);
    }

    public void setRecommended(boolean recommended) {
        // GONE rather than INVISIBLE, so a hidden recommended mark takes up no space in the row.
        recommendView.setVisibility(recommended ? View.VISIBLE : View.GONE);
    }

    public void setNumberText(int resId) {
        numberText.setText(resId);
    }

    public void setUseText(int resId) {
        useText.setText(resId);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnSelectListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
