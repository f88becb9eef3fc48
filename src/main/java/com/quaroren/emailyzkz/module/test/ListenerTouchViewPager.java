/*
 * A ViewPager that reports touch gestures to an optional TouchListener and still passes every
 * event to the normal paging logic. A down event stores the start x, each move at least 10 pixels
 * away from it reports a swipe direction, and an up event reports the release.
 */
package com.quaroren.emailyzkz.module.test;

import android.support.v4.view.ViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ListenerTouchViewPager extends ViewPager {
    private float downX;
    private float lastX;
    /**
     * Optional; with none set, events only go through the normal pager handling.
     */
    private TouchListener touchListener;

    public ListenerTouchViewPager(Context context) {
        super(context);
    }

    public ListenerTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int act = event.getAction();
        if (act == MotionEvent.ACTION_DOWN) {
            // 如果用户按下
            downX = event.getX();
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        } else if (act == MotionEvent.ACTION_MOVE) {
            // 如果用户有移动
            lastX = event.getX();
            int moveX = (int) (lastX - downX);
            // Moves within 10 px of the down point report nothing; e.g. down at 100 and move to
            // 107 gives 7.
            if (Math.abs(moveX) < 10) {
                return super.onTouchEvent(event);
            }
            // Fires on every move event past the threshold, not once per gesture; e.g. down at 100
            // with moves at 130 and 150 gives two onSwipeRight calls, while a move to 80 gives -20
            // and onSwipeLeft.
            if (moveX > 0) {
                // 向右拉动
                if (touchListener != null) {
                    touchListener.onSwipeRight();
                }
            } else {
                if (touchListener != null) {
                    touchListener.onSwipeLeft();
                }
            }
        } else if (act == MotionEvent.ACTION_UP) {
            if (touchListener != null) {
                touchListener.onTouchUp();
            }
        }
        // Every path ends in the superclass handler, so the pager still scrolls with a listener
        // set.
        return super.onTouchEvent(event);
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();

        void onSwipeLeft();

        void onSwipeRight();
    }

}
