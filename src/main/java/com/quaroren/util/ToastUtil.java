/*
 * Shows a toast from a string resource or from text, defaulting to Toast.LENGTH_SHORT. The
 * resource form reads its text from the context's resources.
 */
package com.quaroren.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
