/*
 * A vertical container that stacks its children in a column and lets the user drag the content up
 * by at most scrollHeight, the first child's height, then settles at offset 0 or at scrollHeight.
 * onInterceptTouchEvent decides whether a gesture belongs to this view or to a scrollable
 * descendant under the finger. onTouchEvent moves the content with scrollBy, clamped by
 * scrollWithinBounds. On release, fling or snapToNearestEdge start a Scroller animation that
 * computeScroll replays frame by frame. All of these share the pointer fields, the dragging flags
 * and scrollHeight, which onLayout computes.
 */
package com.quaroren.emailyzkz.module.mycertlib;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * Release speed in px/s above which fling picks a direction instead of snapping; 400 dp scaled
     * by density, so density 2 gives 800.
     */
    private int snapVelocity;

    private float downX;
    private float downY;
    /**
     * Last finger position used to compute each move's delta.
     */
    private float lastMotionY;
    private float lastMotionX;

    /**
     * -1 marks no active pointer, the same value as MotionEvent.INVALID_POINTER_ID used on
     * release.
     */
    private int activePointerId = -1;

    /**
     * dragging means this view owns the current gesture; unableToDrag leaves the gesture to others
     * until the next ACTION_DOWN resets it.
     */
    private boolean dragging;
    private boolean unableToDrag;

    /**
     * Maximum scroll offset; 0 when there are fewer than two children, which turns off edge pulls
     * and pins dragging to offset 0.
     */
    private int scrollHeight;


    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        final float density = context.getResources().getDisplayMetrics().density;
        final int slopDip = 400;
        snapVelocity = (int) (density * slopDip);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against this view's own specs, so a child may be as tall as this
        // view and the column can overflow it.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        int child_Top = getPaddingTop();
        final int count = getChildCount();
        // The first child is only scrollable away when something follows it.
        if (count > 1) {
            scrollHeight = getChildAt(0).getMeasuredHeight();
        } else {
            scrollHeight = 0;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cHeight = child.getMeasuredHeight();
            int cWidth = child.getMeasuredWidth();
            // Children are placed one below the next at the left and top padding, with no vertical
            // limit, so content past the bottom is reached by scrolling.
            child.layout(paddingLeft, child_Top, paddingLeft + cWidth, child_Top + cHeight);
            child_Top += cHeight;
        }
        if (changed) {
            // A size change while scrolled jumps straight to the new scrollHeight, without
            // animation and without notifying the closed-status listener.
            scrollToEndIfScrolled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int id = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                downX = e.getX();
                lastMotionX = downX;
                downY = e.getY();
                lastMotionY = downY;
                unableToDrag = false;
                // Touching during an animation stops it and claims the gesture at once, so the
                // following moves are intercepted.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                } else {
                    dragging = false;
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {


                if (dragging) {
                    return true;
                }

                if (unableToDrag) {
                    return false;
                }

                final int pointerIndex = getValidPointerIndex(e, activePointerId);
                final float x = MotionEventCompat.getX(e, pointerIndex);
                final float dx = x - lastMotionX;
                final float xDiff = Math.abs(dx);
                final float y = MotionEventCompat.getY(e, pointerIndex);
                final float dy = y - lastMotionY;
                float yDiff = Math.abs(dy);
                // If the content is at an edge and the finger pulls past it, or a descendant under
                // the finger can still scroll that way, the rest of the gesture goes to the
                // children. For example, at offset 0 a finger moving down 5 px gives dy 5, so
                // canPullOverscroll returns true.
                if ((dy != 0) && (canPullOverscroll((int) dy) || canScroll(this, false, (int) dy, (int) x, (int) y))) {

                    lastMotionX = x;
                    lastMotionY = y;
                    unableToDrag = true;
                    return false;
                }

                // A move mostly sideways (horizontal distance over twice the vertical one) beyond
                // the slop is left to others for the whole gesture.
                if (xDiff > touchSlop && xDiff * .5f > yDiff) {

                    unableToDrag = true;
                    break;
                } else if (yDiff > touchSlop) {

                    dragging = true;
                    requestDisallowParentIntercept(true);
                    // Starting from the slop boundary avoids a jump: with downY 100, slop 16 and
                    // the finger at 130, lastMotionY becomes 116 and the next step scrolls from
                    // there.
                    lastMotionY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                    lastMotionX = x;
                }

                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP: {
                onSecondaryPointerUp(e);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                // Releasing while not dragging can still leave the content mid-way, so it snaps to
                // the nearer edge.
                snapToNearestEdge(getScrollY());
                break;
            }
            case MotionEventCompat.ACTION_POINTER_DOWN: {

                activePointerId = MotionEventCompat.getPointerId(e, id);
                lastMotionX = MotionEventCompat.getX(e, id);
                lastMotionY = MotionEventCompat.getY(e, id);
                break;
            }
        }

        // Returning true steals the remaining events from the children.
        return dragging;
    }


    /**
     * Hit-tests children from last to first, shifting the point by this group's scroll offset and
     * each child's top-left. It recurses and returns true if any hit descendant can scroll
     * vertically toward -dy. The root is called with checkV false, so this view's own scroll state
     * is ignored.
     */
    protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canScroll(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }

    /**
     * True only when sitting exactly at 0 with the finger moving down, or exactly at scrollHeight
     * with it moving up; offsets between the edges give false.
     */
    protected boolean canPullOverscroll(int dy) {
        if (scrollHeight != 0) {
            if (getScrollY() == 0) {
                return dy > 0;
            } else if (getScrollY() == scrollHeight) {
                return dy < 0;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void requestDisallowParentIntercept(final boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors from taking over the drag once this view has started it.
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event, ACTION_DOWN included, goes into the tracker so the velocity read on release
        // covers the whole gesture.
        trackVelocity(ev);

        final int action = MotionEventCompat.getActionMasked(ev);
        final int id = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                scroller.abortAnimation();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                downX = ev.getX();
                lastMotionX = downX;
                downY = ev.getY();
                lastMotionY = downY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = getValidPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float dy = y - lastMotionY;
                final float yDiff = Math.abs(dy);
                // The drag may start here instead of in onInterceptTouchEvent, with the same slop
                // handling; ancestors are asked not to intercept on every such move.
                if (!dragging) {
                    if (yDiff > touchSlop) {
                        dragging = true;
                        requestDisallowParentIntercept(true);
                        lastMotionY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                        lastMotionX = x;
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // A finger moving up gives a negative dy and so a larger offset; when the step
                    // would pass an edge, scrollWithinBounds pins the content there and this
                    // scrollBy is skipped.
                    if (scrollWithinBounds((int) dy)) {
                        scrollBy(0, (int) -dy);
                    }
                    // Updated even when clamped, so the next delta counts from where the finger is
                    // now.
                    lastMotionY = y;
                    lastMotionX = x;
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity in px/s, capped at the system maximum; positive means the finger was
                // moving down.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                fling(velocityTracker.getYVelocity());
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                lastMotionY = MotionEventCompat.getY(ev, id);
                activePointerId = MotionEventCompat.getPointerId(ev, id);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                // Re-reads the position from whichever pointer is now active, so the next move
                // does not jump.
                lastMotionY = MotionEventCompat.getY(ev, getValidPointerIndex(ev, activePointerId));
                break;
            }
        }
        return true;
    }

    private int getValidPointerIndex(MotionEvent e, int id) {
        int index = MotionEventCompat.findPointerIndex(e, id);
        // Falls back to index 0 when the id is missing from the event, for example -1 after a
        // release reset it.
        return index == -1 ? 0 : index;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int index = MotionEventCompat.getActionIndex(ev);
        final int id = MotionEventCompat.getPointerId(ev, index);
        if (id == activePointerId) {

            // With the active pointer lifting, tracking moves to the other pointer: index 1 if the
            // lifted one was 0, otherwise 0.
            final int newIndex = index == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newIndex);
            lastMotionX = MotionEventCompat.getX(ev, newIndex);
            lastMotionY = MotionEventCompat.getY(ev, newIndex);
        }
    }

    private void fling(float yVelocity) {

        final int currentY = getScrollY();
        // Fast downward motion animates to 0 and reports closed true; fast upward motion animates
        // to scrollHeight and reports false. Nothing starts if the content is already at that
        // edge, and slower releases snap instead.
        if (Math.abs(yVelocity) > snapVelocity) {
            if (yVelocity > 0) {
                if (currentY > 0) {
                    scroller.startScroll(0, currentY, 0, -currentY, computeScrollDuration(currentY, yVelocity));
                    if (closedStatusListener != null) {
                        closedStatusListener.onClosedStatusChanged(true);
                    }
                    invalidate();
                }
            } else {
                if (currentY < scrollHeight) {
                    scroller.startScroll(0, currentY, 0, scrollHeight - currentY, computeScrollDuration(scrollHeight - currentY, yVelocity));
                    if (closedStatusListener != null) {
                        closedStatusListener.onClosedStatusChanged(false);
                    }
                    invalidate();
                }
            }
        } else {
            snapToNearestEdge(currentY);
        }
    }

    private void snapToNearestEdge(int currentY) {
        // Nothing happens at either edge. Otherwise the halfway mark decides: with scrollHeight
        // 300, offset 150 goes to 300 and offset 149 goes back to 0.
        if (currentY == 0 || currentY == scrollHeight) {
            return;
        }
        if (currentY >= scrollHeight / 2) {
            scroller.startScroll(0, currentY, 0, scrollHeight - currentY, computeScrollDuration(scrollHeight - currentY, 0));
            if (closedStatusListener != null) {
                closedStatusListener.onClosedStatusChanged(false);
            }
        } else {
            scroller.startScroll(0, currentY, 0, -currentY, computeScrollDuration(currentY, 0));
            if (closedStatusListener != null) {
                closedStatusListener.onClosedStatusChanged(true);
            }
        }
        invalidate();
    }

    /**
     * With no velocity, the duration grows with the distance as a share of the view height: height
     * 1000 and distance 200 give (0.2 + 1) × 200 = 240 ms. With a velocity, the eased distance is
     * divided by it: ratio 0.2 eases to about -0.141, giving 500 + 500 × -0.141 ≈ 430. At 2000
     * px/s that is 4 × round(215) = 860 ms. Every result is capped at 600 ms.
     */
    private int computeScrollDuration(int distance, float yVelocity) {
        final int height = getHeight();
        final int halfHeight = height / 2;
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(distance) / height);
        float distanceInfluenceForSnapDuration = interpolate(distanceRatio);
        float distanceForDuration = halfHeight + halfHeight * distanceInfluenceForSnapDuration;
        yVelocity = Math.abs(yVelocity);
        int duration;
        if (yVelocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distanceForDuration / yVelocity));
        } else {
            final float pageDelta = (float) Math.abs(distance) / height;
            duration = (int) ((pageDelta + 1) * 200);
        }
        duration = Math.min(duration, 600);
        return duration;
    }

    // Sine easing used to weight the snap distance
    private float interpolate(float t) {
        // Centering t on 0 keeps the result within about ±0.233. As a result, distanceForDuration
        // ranges from roughly 0.77 to 1.12 times half the height.
        t -= 0.5f;
        double v = 0.3f * Math.PI / 2.0f;
        return (float) Math.sin((float) (t * v));
    }


    private boolean scrollWithinBounds(int dy) {
        final int scrollY = getScrollY();
        // A finger moving down lowers the offset. With scrollY 10 and dy 25 the step would reach
        // -15, so the content is pinned at 0 and false returned.
        if (dy > 0) {
            if (scrollY <= 0) {
                return false;
            }
            final int childHeight = dy - scrollY;
            if (childHeight > 0) {
                scrollTo(0, 0);
                return false;
            }
        } else {
            // This branch also covers dy 0, which returns true. With scrollY 290, scrollHeight 300
            // and dy -25, the step would reach 315, so the content is pinned at 300.
            if (scrollY >= scrollHeight) {
                return false;
            }
            final int childHeight = scrollY - dy;
            if (childHeight > scrollHeight) {
                scrollTo(0, scrollHeight);
                return false;
            }
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        // Obtained lazily on the first touch event and released on release or cancel, so each
        // gesture starts with fresh history.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While an animation runs, each frame applies the current position and schedules another
        // draw, which calls this method again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    public boolean isScrolled() {
        // True for any offset above zero, not only a fully scrolled one.
        return getScrollY() > 0;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    private void scrollToEndIfScrolled() {
        if (isScrolled()) {
            scrollTo(0, scrollHeight);
        }
    }

    public void smoothScrollToBottom() {
        int currentY = getScrollY();
        // Animates to scrollHeight and reports closed false; does nothing if the content is
        // already there.
        if (currentY != scrollHeight) {
            scroller.startScroll(0, currentY, 0, scrollHeight - currentY, computeScrollDuration(scrollHeight - currentY, 0));
            if (closedStatusListener != null) {
                closedStatusListener.onClosedStatusChanged(false);
            }
            invalidate();
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Called for every offset change, including each drag step and each animation frame.
            onScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(ScrollLayout scrollLayout, int l, int t, int oldl, int oldt);
    }


    /**
     * Notified when an animation toward an edge starts, not when it ends, and not when a drag
     * stops exactly at an edge.
     */
    private OnClosedStatusListener closedStatusListener;


    public void setOnClosedStatusListener(OnClosedStatusListener closedStatusListener) {
        this.closedStatusListener = closedStatusListener;
    }


    public interface OnClosedStatusListener {
        void onClosedStatusChanged(boolean isClosed);
    }
}
