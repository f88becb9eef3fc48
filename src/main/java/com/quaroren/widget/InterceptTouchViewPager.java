/*
 * Pager that, once it handles a touch event, keeps its parent from intercepting the rest of the
 * gesture.
 */
package com.quaroren.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Interceptor pager - that can disallow parent layout to intercept touch event.
 */
public class InterceptTouchViewPager extends ViewPager
{

	public InterceptTouchViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InterceptTouchViewPager(Context context)
	{
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean result = super.dispatchTouchEvent(event);
		// Asked on every handled event, since a parent ViewGroup clears this request when a new
		// gesture starts.
		if (result && getParent() != null)
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return result;
	}
}
