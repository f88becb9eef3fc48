/*
 * Adds no behaviour of its own; both constructors pass their arguments straight to the superclass,
 * the two-argument one serving XML layout inflation.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The prileria copy of com.quaroren.widget.CircleImageView.
 */
public class CircleImageView extends com.quaroren.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
