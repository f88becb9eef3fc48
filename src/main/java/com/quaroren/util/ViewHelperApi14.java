/*
 * Helper for API 14 and above that calls View.setScrollX and View.isHardwareAccelerated directly.
 * It keeps the default plain post.
 */
package com.quaroren.util;

import android.annotation.TargetApi;
import android.view.View;

import com.quaroren.util.ViewHelperFactory.ViewHelperDefault;

public class ViewHelperApi14 extends ViewHelperDefault {

    public ViewHelperApi14(View view) {
        super(view);
    }

    @TargetApi(14)
    @Override
    public void setScrollX(int value) {
        view.setScrollX(value);
    }

    @TargetApi(11)
    @Override
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }

}
