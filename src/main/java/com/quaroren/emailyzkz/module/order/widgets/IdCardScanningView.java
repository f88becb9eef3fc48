/*
 * Draws a horizontally centred background image with a scanning line over it, and animates the
 * line up and down between two fixed limits by reposting a Runnable. init reads both drawables
 * from styled attributes. onMeasure positions them and puts the line at the background's vertical
 * middle, and the first onDraw that finds a line starts the animation. scanRunnable moves the line
 * scanStep pixels every frameDelay milliseconds and invalidates the view; startScan and stopScan
 * schedule or cancel it and set the line's alpha.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaroren.emailyzkz.StyleableAttrs;
import com.quaroren.emailyzkz.common.CommonUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IdCardScanningView extends View {

    /**
     * Static, so every instance shares these drawables along with the bounds and alpha set on
     * them; inflating another view with different attributes replaces them for all instances.
     */
    private static Drawable backgroundDrawable;
    private static Drawable scanningLineDrawable;

    private Rect      backgroundBounds;
    private Rect      scanningLineBounds;
    /**
     * The dp values here go through dpToPx, which halves them before converting.
     */
    private int       backgroundTopDp = 194;

    private int       topLimitDp = 260;
    private int       bottomLimitDp = 481;
    private int       topLimit;
    private int       bottomLimit;


    /**
     * Top of the line in pixels; onMeasure resets it to the start position on every measure pass.
     */
    private int       linePosition;
    private boolean   movingUp = true;
    private long      frameDelay = 10; // 帧延时
    private int       scanStep = 10; // 每次移动的象素

    private Lock      lock;
    private boolean   started;
    private int measuredWidth;
    private int measuredHeight;

    public IdCardScanningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public IdCardScanningView(Context context) {
        this(context, null);
    }

    public IdCardScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        backgroundBounds = new Rect();
        scanningLineBounds = new Rect();
        lock = new ReentrantLock();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.IDCardScanningView, defStyle, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            // Index 0 of the styleable array is the background and 1 is the line. getResourceId
            // returns 0 when the attribute is unset, and the setters ignore 0.
            if (attr == 0) {
                setBackgroundDrawable(typedArray.getResourceId(attr, 0));
            } else if (attr == 1) {
                setScanningLineDrawable(typedArray.getResourceId(attr, 0));
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        int bgWidth = 0;
        int bgHeight = 0;
        if (backgroundDrawable != null) {
            bgWidth = backgroundDrawable.getIntrinsicWidth();
            bgHeight = backgroundDrawable.getIntrinsicHeight();
            // Centres the image horizontally; for example, a width of 1080 with a 600-pixel
            // background gives left 240.
            int bgLeft = (measuredWidth - bgWidth) / 2;
            int bgTop = dpToPx(backgroundTopDp);
            backgroundBounds.set(bgLeft, bgTop, bgLeft + bgWidth, bgTop + bgHeight);
            backgroundDrawable.setBounds(backgroundBounds);
        }

        if (scanningLineDrawable != null) {
            int lineWidth = scanningLineDrawable.getIntrinsicWidth();
            int lineHeight = scanningLineDrawable.getIntrinsicHeight();
            int lineLeft = (measuredWidth - lineWidth) / 2;
            // bgHeight stays 0 when there is no background, so the line then starts at the
            // background top.
            int lineTop = dpToPx(backgroundTopDp) + bgHeight / 2;
            scanningLineBounds.set(lineLeft, lineTop, lineLeft + lineWidth, lineTop + lineHeight);
            scanningLineDrawable.setBounds(scanningLineBounds);
            linePosition = lineTop;
        }

        topLimit = dpToPx(topLimitDp);
        bottomLimit = dpToPx(bottomLimitDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        if (scanningLineDrawable != null) {
            scanningLineDrawable.draw(canvas);
        }
        if (!started && scanningLineDrawable != null) {
            startScan();
        }
    }

    /**
     * 设置背景图
     *
     * @param id  背景图资源ID
     */
    private void setBackgroundDrawable(int id) {
        if (id > 0) {
            backgroundDrawable = getResources().getDrawable(id);
            backgroundBounds.set(0, 0,
                    backgroundDrawable.getIntrinsicWidth(),
                    backgroundDrawable.getIntrinsicHeight());
            // Posted instead of called directly, so the layout request runs from the message queue
            // after the constructor has returned.
            refreshLayout();
        }
    }

    /**
     * 设置扫描线
     *
     * @param id  扫描线图片资源ID
     */
    private void setScanningLineDrawable(int id) {
        if (id > 0) {
            scanningLineDrawable = getResources().getDrawable(id);
            scanningLineBounds.set(0, 0,
                    scanningLineDrawable.getIntrinsicWidth(),
                    scanningLineDrawable.getIntrinsicHeight());
            refreshLayout();
        }
    }

    private void refreshLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private int dpToPx(int dp) {
        // Halves the value first with integer division, so 481 becomes 240 before CommonUtils
        // converts it.
        return CommonUtils.dpToPx(getContext(), dp / 2);
    }

    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            lock.lock();
            if (movingUp) {
                // Reversing takes a tick with no movement. With topLimit 195, the line goes from
                // 200 to 190, and the next tick only flips the direction, so the line can pass a
                // limit by up to one step.
                if (linePosition < topLimit) {
                    movingUp = false;
                } else {
                    linePosition -= scanStep;
                    scanningLineBounds.top = linePosition;
                    scanningLineBounds.bottom = linePosition + scanningLineDrawable.getIntrinsicHeight();
                    scanningLineDrawable.setBounds(scanningLineBounds);
                }
            } else {
                if (linePosition > bottomLimit) {
                    movingUp = true;
                } else {
                    linePosition += scanStep;
                    scanningLineBounds.top = linePosition;
                    scanningLineBounds.bottom = linePosition + scanningLineDrawable.getIntrinsicHeight();
                    scanningLineDrawable.setBounds(scanningLineBounds);
                }
            }
            postInvalidate();
            // The runnable reschedules itself, so it keeps running until removeCallbacks in
            // stopScan or startScan cancels it.
            postDelayed(this, frameDelay);
            lock.unlock();
        }
    };

    public void startScan() {
        lock.lock();
        // Removing the pending callback first stops a second startScan from running two copies of
        // the loop at double speed.
        removeCallbacks(scanRunnable);
        postDelayed(scanRunnable, frameDelay);
        started = true;
        scanningLineDrawable.setAlpha(255);
        lock.unlock();
    }

    /**
     * Leaves started true, so onDraw will not restart the loop and only an explicit startScan
     * resumes it. hideLine hides the line through alpha 0 and keeps its position.
     */
    public void stopScan(boolean hideLine) {
        removeCallbacks(scanRunnable);
        if (scanningLineDrawable == null) return;
        if (hideLine) scanningLineDrawable.setAlpha(0);
        else scanningLineDrawable.setAlpha(255);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the self-posting loop so it stops running once the view is detached.
        stopScan(false);
    }
}
