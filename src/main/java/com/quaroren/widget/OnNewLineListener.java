/*
 * Callback interface that hands a View to its single onView method.
 */
package com.quaroren.widget;

import android.view.View;

public interface OnNewLineListener {
	public void onView(View v);
}
