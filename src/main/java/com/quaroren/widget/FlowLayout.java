package com.quaroren.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout the screens use: children wrap onto new rows (see FlowlayoutSimple).
 */
public class FlowLayout extends FlowlayoutSimple {

    /**
     * Adds nothing to FlowlayoutSimple; the constructors only pass through.
     */
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
