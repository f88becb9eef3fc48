/*
 * Vertical reveal panel that slides its second child in or out by scrolling the whole layout with
 * a Scroller. scrollY is 0 when the child is shown and minus the child's measured height when it
 * is hidden. onMeasure records that height and snaps to the position matching opened; open and
 * close animate between the two positions. computeScroll advances the animation each frame and
 * calls the listener on any frame where no scroll is running.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class CertInfoSwipeLayout extends LinearLayout {

    private View contentView;
    private int contentHeight;
    private int scrollDuration;
    private int animDuration;
    private Scroller scroller;
    private boolean opened;
    private int lastHeight;
    private SwipeListener swipeListener;

    public CertInfoSwipeLayout(Context context) {
        this(context, null);
    }

    public CertInfoSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CertInfoSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 is the panel being revealed, so the layout must inflate with at least two
        // children; onMeasure reads this view's height on every pass.
        contentView = getChildAt(1);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // open and close use scrollDuration, in milliseconds, as the length of their animation.
        scrollDuration = 1000;
        animDuration = 1000;
        scroller = new Scroller(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentHeight = contentView.getMeasuredHeight();
        // Only a change in height resets the position, so an ordinary re-measure does not snap an
        // open panel shut. Any height change jumps straight to the shown or hidden position that
        // matches opened.
        if (lastHeight != contentHeight) {
            lastHeight = contentHeight;
            scroller.forceFinished(true);
            // Example: a 300 px child gives scrollY 0 when opened and -300 when closed.
            setScrollY(opened ? 0 : -contentHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setOpenContentDuration() {
    }

    public void open() {
        if (!opened) {
            scroller.forceFinished(true);
            // Always animates from the fully hidden -contentHeight to 0, not from the current
            // offset, so reversing in mid-animation jumps first. opened flips at once, so isOpened
            // reports the target state while the slide is still running.
            scroller.startScroll(0, -contentHeight, 0, contentHeight, scrollDuration);
            // Invalidating schedules a redraw, which triggers computeScroll to step the animation.
            invalidate();
            opened = true;
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void close() {
        if (opened) {
            scroller.forceFinished(true);
            // Mirror of open: scrolls from 0 by -contentHeight, for example 0 to -300 for a 300 px
            // child.
            scroller.startScroll(0, 0, 0, -contentHeight, scrollDuration);
            invalidate();
            opened = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the animation runs and updates getCurrY.
        // Re-invalidating keeps the frames coming until it ends.
        if (scroller.computeScrollOffset()) {
            setScrollY(scroller.getCurrY());
            invalidate();
        } else if (swipeListener != null) {
            swipeListener.onScrollFinished();
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    interface SwipeListener {
        void onScrollFinished();
    }
}
