/*
 * Uses View.postOnAnimation from API 16, so actions run on the next animation frame.
 */
package com.quaroren.util;

import android.annotation.TargetApi;
import android.view.View;

public class ViewHelperApi16 extends ViewHelperApi14 {

    public ViewHelperApi16(View view) {
        super(view);
    }

    @TargetApi(16)
    @Override
    public void postOnAnimation(Runnable action) {
        view.postOnAnimation(action);
    }

}
