/*
 * A TextView that always reports itself as focused, so a marquee set on it keeps scrolling without
 * having input focus; the constructors only pass through to TextView.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写该方法解决跑马灯不获得焦点则不滚动问题
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
