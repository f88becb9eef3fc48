/*
 * A ViewPager that, once it handles a touch event, stops its ancestors from intercepting the rest
 * of that gesture.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptTouchViewPager extends ViewPager {

    public InterceptTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatched = super.dispatchTouchEvent(ev);
        // Applies only when the pager consumed the event; otherwise parents keep their normal
        // interception.
        if (isDispatched && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return isDispatched;
    }
}
