package com.quaroren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Empty view of the list screens: holds an empty-data part (id el_empty_data) and a net-error
 * part (id el_net_err); shows one of them, or neither.
 */
public class EmptyView extends FrameLayout {

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only after XML inflation. An EmptyView built in code keeps its parts as they are
     * until a show method runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden only once the inflated children exist. Earlier, both lookups would find nothing.
        hideEmpty();
    }

    public void showEmpty() {
        show(true, false);
    }

    public void showNetError() {
        show(false, true);
    }

    public void hideEmpty() {
        show(false, false);
    }

    private void show(boolean emptyData, boolean netError) {
        // Searches the whole subtree. A missing part is skipped, so a layout may hold only one of
        // them.
        View data = findViewById(R.id.el_empty_data);
        View err = findViewById(R.id.el_net_err);
        if (data != null) data.setVisibility(emptyData ? VISIBLE : GONE);
        if (err != null) err.setVisibility(netError ? VISIBLE : GONE);
    }
}
