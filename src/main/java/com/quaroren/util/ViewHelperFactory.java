/*
 * Picks a ViewHelper by the running SDK level, so callers can scroll, post animation work and
 * check hardware acceleration without version checks. Level 16 and up gets ViewHelperApi16, 14 and
 * 15 get ViewHelperApi14, and older levels get ViewHelperDefault.
 */
package com.quaroren.util;

import android.os.Build;
import android.util.Log;
import android.view.View;

public class ViewHelperFactory {

    public static final ViewHelper create(View view) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 16) {
            return new ViewHelperApi16(view);
        } else if (sdk >= 14) {
            return new ViewHelperApi14(view);
        } else {
            return new ViewHelperDefault(view);
        }
    }

    public abstract static class ViewHelper {

        protected View view;

        protected ViewHelper(View view) {
            this.view = view;
        }

        public abstract void setScrollX(int value);

        public abstract void postOnAnimation(Runnable action);

        public abstract boolean isHardwareAccelerated();
    }

    public static class ViewHelperDefault extends ViewHelper {

        public ViewHelperDefault(View view) {
            super(view);
        }

        @Override
        public void setScrollX(int value) {
            Log.d("ViewHelper", "setScrollX: " + value);
            // Without setScrollX, scrollTo moves horizontally to the value and keeps the view's
            // current vertical offset.
            view.scrollTo(value, view.getScrollY());
        }

        @Override
        public void postOnAnimation(Runnable action) {
            view.post(action);
        }

        @Override
        public boolean isHardwareAccelerated() {
            // Always reports false without asking the view.
            return false;
        }

    }
}
