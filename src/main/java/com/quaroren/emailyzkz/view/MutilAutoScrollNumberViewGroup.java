/*
 * A ViewGroup whose onLayout does nothing, so any child views added to it are never given a
 * position or size by this group.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MutilAutoScrollNumberViewGroup extends ViewGroup {

    public MutilAutoScrollNumberViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 不对子视图进行布局
    }

}
