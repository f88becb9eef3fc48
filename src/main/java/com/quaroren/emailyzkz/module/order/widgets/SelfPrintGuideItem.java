/*
 * A static guide row that only inflates its layout into this LinearLayout and has no binding or
 * state of its own.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;

public class SelfPrintGuideItem extends LinearLayout {

    public SelfPrintGuideItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public SelfPrintGuideItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfPrintGuideItem(Context context) {
        this(context, null);
    }

    /**
     * Reached from every constructor through the chained calls, so each creation path inflates the
     * same layout.
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.self_print_guide_item, this);
    }
}
