/*
 * Extends ActionMode.Callback with a notice whenever a list item's checked state changes.
 */
package com.quaroren.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceModeListener extends ActionMode.Callback{
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked);
}
