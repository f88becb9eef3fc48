/*
 * Subclass of the quaroren BorderRelativeLayout that forwards each of its three constructors
 * unchanged, so layouts can name it under this package.
 */
package com.prileria.layouts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The prileria copy of com.quaroren.widget.BorderRelativeLayout.
 */
public class BorderRelativeLayout extends com.quaroren.widget.BorderRelativeLayout {

    public BorderRelativeLayout(Context context) {
        super(context);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the default-style argument through unchanged to the parent.
     */
    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
