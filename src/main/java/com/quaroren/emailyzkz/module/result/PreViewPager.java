/*
 * A ViewPager that tells its listener once that the pager has been drawn, on the first draw after
 * a listener is set.
 */
package com.quaroren.emailyzkz.module.result;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PreViewPager extends ViewPager {


    private boolean drawn =false;
    private long drawDelay =500;
    private OnDrawListener onDrawListener;
    public PreViewPager(Context context) {
        super(context);
    }

    public PreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawn is never reset, so a listener set after the first callback is not notified; draws
        // that happen while no listener is set do not use up the callback.
        if (onDrawListener!=null&&!drawn){
            drawn=true;
            onDrawListener.onDrawn();
        }
    }

    public boolean hasDrawListener(){
        return onDrawListener!=null;
    }
    public void setOnDrawListener(OnDrawListener listener){
        onDrawListener=listener;
    }

    public static interface OnDrawListener{
        void onDrawn();
    }
}
