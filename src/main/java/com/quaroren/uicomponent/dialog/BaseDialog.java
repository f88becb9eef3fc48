/*
 * Sets up the window in two stages. The constructor drops the title feature, and onCreate, which
 * subclasses call after setting their content, runs setupWindow; that applies the dim and then
 * calls the overridable applyWindowSize.
 */
package com.quaroren.uicomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog base: no title bar, a dimmed background and a window 85% of the screen wide.
 * Subclasses set their content in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // requestWindowFeature must run before any content is set, which is why it sits in the
        // constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    protected void setupWindow() {
        Window window = getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.6f);
        applyWindowSize();
    }

    protected void applyWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 85% of the display width in pixels, truncated: a 1080-pixel screen gives
        // 918. The height follows the content.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
