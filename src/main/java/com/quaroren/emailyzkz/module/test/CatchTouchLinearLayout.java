/*
 * Detects horizontal swipes over a LinearLayout and reports them through OnPassTouchListener. The
 * intercept pass and the layout's own touch handling share startX and startY. A down event records
 * the origin, and a move of more than 100 pixels sideways fires a left or right swipe and moves
 * the origin to the current point. Moves that are clearly vertical are ignored.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CatchTouchLinearLayout extends LinearLayout {
    /**
     * 记录手指按下时的横坐标
     */
    private float startX;
    private float startY;
    private OnPassTouchListener swipeListener; //滑动监听给外部调用实现侧滑

    public CatchTouchLinearLayout(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public CatchTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchTouchLinearLayout(Context context) {
        super(context);
    }

    /**
     * 处理左右滑动的TouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float distanceX = ev.getX() - startX;
            float distanceY = ev.getY() - startY;
            // A move counts as horizontal unless it is more than 100 pixels vertical and its
            // vertical distance exceeds the horizontal by more than 40; distances are truncated to
            // int first. With dx 120 and dy 30 a right swipe fires; with dx 50 and dy 150 nothing
            // fires.
            if (Math.abs((int)distanceY) <= 100 || Math.abs((int)distanceY) - Math.abs((int)distanceX) <= 40) {
                // The start point is reset after each swipe, so the listener fires once per 100
                // pixels of travel.
                if (distanceX > 100) {
                    startX = ev.getX();
                    startY = ev.getY();
                    if (swipeListener != null) {
                        swipeListener.onSwipeRight();
                    }
                } else if (distanceX < -100) {
                    startX = ev.getX();
                    startY = ev.getY();
                    if (swipeListener != null) {
                        swipeListener.onSwipeLeft();
                    }
                }
            }
        }
        // Returning true keeps the rest of the gesture coming here once events reach this layout.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float distanceX = ev.getX() - startX;
            float distanceY = ev.getY() - startY;
            // Clearly vertical moves skip swipe detection and fall back to the default
            // interception.
            if (Math.abs((int)distanceY) > 100 && Math.abs((int)distanceY) - Math.abs((int)distanceX) > 40) {
                return super.onInterceptTouchEvent(ev);
            }
            if (distanceX > 100) {
                startX = ev.getX();
                startY = ev.getY();
                if (swipeListener != null) {
                    swipeListener.onSwipeRight();
                }
            } else if (distanceX < -100) {
                startX = ev.getX();
                startY = ev.getY();
                if (swipeListener != null) {
                    swipeListener.onSwipeLeft();
                }
            }
        }
        // Swipes are reported while the default result is returned, so children still receive the
        // events unless the base class intercepts them.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnPassTouchListener(OnPassTouchListener listner) {
        this.swipeListener = listner;
    }

    public interface OnPassTouchListener {
        void onSwipeLeft();

        void onSwipeRight();
    }
}
