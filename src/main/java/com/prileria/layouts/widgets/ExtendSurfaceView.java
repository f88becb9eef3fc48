/*
 * A subclass with no added behaviour whose two constructors forward to the superclass; inflating
 * it from layout XML uses the AttributeSet one.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The prileria copy of com.quaroren.widget.ExtendSurfaceView.
 */
public class ExtendSurfaceView extends com.quaroren.widget.ExtendSurfaceView {

    public ExtendSurfaceView(Context context) {
        super(context);
    }

    public ExtendSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
