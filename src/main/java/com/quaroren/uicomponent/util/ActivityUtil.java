package com.quaroren.uicomponent.util;

import android.app.Activity;

import com.quaroren.emailyzkz.common.AppHelper;

public class ActivityUtil {

    /** True when the activity is gone, finishing or destroyed. */
    public static boolean isFinished(Activity activity) {
        // Inverts AppHelper's check: whatever it does not report alive counts as finished.
        return !AppHelper.isActivityAlive(activity);
    }
}
