/*
 * Draws a single digit inside a rectangular border and animates it rolling upward, one step at a
 * time, from the current digit to a target digit. The XML attributes read in init set the text
 * size, the colours, the stroke width and the total duration. startScroll works out how many extra
 * animator cycles are needed and how long each cycle lasts. One ValueAnimator then drives
 * scrollOffset from 0 to the view height in each cycle, and onDraw paints the current digit
 * shifted up by that offset while the next digit rises from below. On every repeat the listener
 * advances the digit, so the view must be measured before scrolling starts.
 */
package com.quaroren.emailyzkz.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quaroren.emailyzkz.StyleableAttrs;

/**
 * 描述：自定义的上下滚动的数字控件,该类中封装了需要在xml文件中特殊处理的属性,需要配置TextColor,SrokeColor等属性的时候请在xml文件中<br>
 * 进行配置.<br>
 */
public class AutoScrollTextView extends View {

    /**
     * Lower bound that setDuration applies to the total scroll time, in milliseconds.
     */
    private static final int MIN_DURATION = 300;
    private static final int DEFAULT_TEXT_SIZE = 60;

    // attrs which need to config in xml files
    private int             textSize, strokeWidth, textColor, strokeColor;
    /**
     * Total time in milliseconds for a whole scroll; computeDuration splits it across the animator
     * cycles into animDuration.
     */
    private int             duration;
    private Paint           strokePaint, textPaint;
    /**
     * scrollOffset runs from 0 to the measured height within each cycle; animDuration is the
     * length of one cycle.
     */
    private int             scrollOffset, animDuration;

    /**
     * baseline is cached on the first draw and centerX is refreshed on each measure; both are
     * drawing coordinates in pixels.
     */
    private int             currentNumber, nextNumber, targetNumber, baseline, centerX;

    /**
     * A repeatCount of -1 means no minimum count was set; repeatTimes is the animator repeat count
     * that computeRepeats produces.
     */
    private int             repeatTimes,  repeatCount = -1;
    private boolean         scrolling;
    private ScrollAnimateListener scrollListener;

    private Rect            textBounds    = new Rect();
    private ValueAnimator   animator      = null;

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, defStyleRes);
    }

    public AutoScrollTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface type = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(type);
        // The indices compared below are positions within this styleable attribute array, so their
        // meaning follows the order of that array.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.AutoScrollNumberView, defStyle, defStyleRes);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == 1) {
                textSize = array.getDimensionPixelSize(attr, DEFAULT_TEXT_SIZE);
                textPaint.setTextSize(textSize);
            } else if (attr == 0) {
                textColor = array.getColor(attr, Color.BLACK);
                textPaint.setColor(textColor);
            } else if (attr == 3) {
                strokeColor = array.getColor(attr, Color.RED);
                strokePaint.setColor(strokeColor);
            } else if (attr == 2) {
                strokeWidth = array.getDimensionPixelSize(attr, 5);
                strokePaint.setStrokeWidth(strokeWidth);
            } else if (attr == 4) {
                duration = array.getInteger(attr, 500);
            }
        }
        array.recycle();
        // A missing or zero size attribute falls back to 60 px, so the paint always has a positive
        // size when measured.
        if (textSize <= 0)
            textSize = DEFAULT_TEXT_SIZE;
        textPaint.setTextSize(textSize);
        // Only the first character of the current digit is measured into textBounds; the measure
        // methods later overwrite the same Rect.
        updateTextBounds();
    }

    public void setDuration(int millSenconds) {
        // Values below 300 ms are raised to 300, e.g. 120 becomes 300 while 800 stays 800.
        this.duration = Math.max(millSenconds, MIN_DURATION);
    }

    /**
     * 功能描述：计算每一个数字滚动的时间
     */
    private void computeDuration() {
        // With no positive duration configured, the total falls back to 300 ms.
        if (duration <= 0)
            duration = 300;
        // The total is divided by repeatTimes, e.g. 500 ms and 4 repeats give 125 ms per cycle.
        // ValueAnimator runs repeatTimes + 1 cycles, so the run lasts 5 × 125 = 625 ms. Zero
        // repeats means one cycle that uses the whole duration.
        if (repeatTimes != 0)
            animDuration = duration / repeatTimes;
        else
            animDuration = duration;
    }

    private void updateTextBounds() {
        textPaint.getTextBounds(currentNumber + "", 0, 1, textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // Text is drawn centre-aligned, so half the measured width is the x coordinate for every
        // digit.
        centerX = getMeasuredWidth() / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // The glyph for 0 serves as the size reference, so the requested size does not
                // depend on which digit is shown.
                textPaint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.height();
            default:
                break;
        }
        // EXACTLY uses the spec size as is. Otherwise padding and both stroke widths are added to
        // the glyph size and the total is capped under AT_MOST.
        if (mode == MeasureSpec.EXACTLY) {
            return result;
        }
        result = result + getPaddingTop() + getPaddingBottom() + strokeWidth * 2;
        return mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Width uses the same reference glyph, e.g. a 30 px wide glyph with no padding and
                // a 5 px stroke asks for 30 + 10 = 40 px.
                textPaint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.width();
            default:
                break;
        }
        if (mode == MeasureSpec.EXACTLY) {
            return result;
        }
        result = result + getPaddingLeft() + getPaddingRight() + strokeWidth * 2;
        return mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border is painted before the digits, so the digits draw over it.
        drawStroke(canvas);
        // This runs only while baseline is 0, so the height and text size in effect at the first
        // draw are kept for all later draws.
        if (baseline == 0) {
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // FontMetrics.top is negative, so this centres the glyph box vertically, e.g. height
            // 100, top -50 and bottom 12 give (100 - 12 + 50) / 2 = 69.
            baseline = (getMeasuredHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        }
        canvas.save();
        drawCurrentNumber(canvas);
        drawNextNumber(canvas);
        canvas.restore();
    }

    private void drawStroke(Canvas canvas) {
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Each edge line is inset by half the stroke width so the full stroke lies inside the view
        // bounds; the width comes from the paint rather than from the field.
        int strokeWidth = (int) strokePaint.getStrokeWidth();
        canvas.drawLine(0, strokeWidth / 2, width, strokeWidth / 2, strokePaint);
        canvas.drawLine(width - strokeWidth / 2, 0, width - strokeWidth / 2, height, strokePaint);
        canvas.drawLine(width, height - strokeWidth / 2, 0, height - strokeWidth / 2, strokePaint);
        canvas.drawLine(strokeWidth / 2, height, strokeWidth / 2, 0, strokePaint);
    }

    /**
     * 设置当前显示的数字,取值范围[0,9]
     * 
     * @param number
     */
    public void setNumber(int number) {
        // Only a single digit can be shown; anything outside 0 to 9 throws.
        if (number < 0 || number > 9)
            throw new RuntimeException("invalidate number , should in [0,9]");
        setCurrentNumber(number);
        this.invalidate();
    }

    public void setTextSize(int textSizeDp) {
        // The argument is taken as dp. The new text size changes the measured size, hence
        // requestLayout as well as invalidate.
        textSize = dpToPx(textSizeDp);
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    /**
     * Wraps -1 to 9 and 10 to 0 so callers can step past either end. It keeps nextNumber one above
     * the current digit, e.g. 9 gives a next digit of 0.
     */
    private void setCurrentNumber(int number) {
        if (number == -1)
            number = 9;
        if (number == 10)
            number = 0;
        this.currentNumber = number;
        this.nextNumber = number + 1 == 10 ? 0 : number + 1;
    }

    /**
     * 描述：绘制下一个数字 <br>
     * 
     * @param canvas
     */
    private void drawNextNumber(Canvas canvas) {
        canvas.save();
        // At offset 0 the next digit sits one full view height below; at an offset equal to the
        // height it reaches the home position.
        canvas.translate(0, getMeasuredHeight() - this.scrollOffset);
        canvas.drawText(nextNumber + "", centerX, baseline, textPaint);
        canvas.restore();
    }

    /**
     * 描述：绘制当前的数字 <br>
     * 
     * @param canvas
     */
    private void drawCurrentNumber(Canvas canvas) {
        canvas.save();
        // Moves the current digit up by the offset, so it leaves through the top as the next digit
        // arrives.
        canvas.translate(0, -this.scrollOffset);
        canvas.drawText(currentNumber + "", centerX, baseline, textPaint);
        canvas.restore();
    }

    /**
     * Only stored; it takes effect on the next startScroll.
     */
    public void setTargetNumber(int number) {
        this.targetNumber = number;
    }

    /**
     * A positive count sets a minimum number of cycles, the larger of this count and the steps
     * needed. It also makes startScroll run when the target equals the current digit.
     */
    public void setRepeateCount(int count) {
        this.repeatCount = count;
    }

    public void startScroll() {
        /*
         * there is no need call scroll if no change
         * */
        if (this.targetNumber != currentNumber || repeatCount > 0) {
            scrolling = true;
            computeRepeats();
            computeDuration();
            startAnimator();
        }
        // The redraw is requested even when no animation starts.
        invalidate();
    }

    private void computeRepeats() {
        int count = 0;
        // The repeat count is one less than the steps needed, because the animator's first cycle
        // is not a repeat. Wrapping past 9 costs 9 - current + target repeats, e.g. 7 to 2 gives 4
        // repeats for the five steps 7, 8, 9, 0, 1, 2.
        if (currentNumber > targetNumber) {
            count = 9 - currentNumber + 1 + targetNumber - 1;
        } else {
            // Upward without a wrap, e.g. 2 to 5 gives 2 repeats for three steps. Equal digits
            // give -1, which is reached only when repeatCount is positive and is then replaced by
            // the max below.
            count = targetNumber - currentNumber - 1;
        }
        if (this.repeatCount != -1) {
            // repeatCount counts cycles, so it is reduced by one before being compared with the
            // repeats needed, e.g. repeatCount 10 from 2 to 5 gives max(9, 2) = 9.
            this.repeatTimes = Math.max(repeatCount - 1, count);
        } else {
            this.repeatTimes = count;
        }
    }

    private void startAnimator() {
        // One animator is reused. Its listeners are removed before being added again, so repeated
        // starts do not stack callbacks.
        if (null == animator)
            animator = new ValueAnimator();
        // The range depends on the measured height, so a view that has not been measured yet
        // scrolls from 0 to 0.
        animator.setIntValues(0, getMeasuredHeight());
        animator.setRepeatCount(repeatTimes);
        animator.setDuration(animDuration);
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(UPDATE_LISTENER);
        animator.addListener(ANIM_LISTENER);
        animator.start();
    }

    /**
     * 功能描述：动画更新时记录滚动偏移并重绘
     */
    private ValueAnimator.AnimatorUpdateListener UPDATE_LISTENER = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            scrollOffset = value;
            invalidate();
        }
    };

    /**
     * 功能描述：动画监听器，在动画开始、重复、结束时回调滚动监听器，并在每次重复时切换到下一个数字
     */
    private Animator.AnimatorListener ANIM_LISTENER = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            if(scrollListener!=null){
                scrollListener.onScrollStart();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // This is checked before advancing, so onRepeat fires when the cycle that just
            // finished brought 9 into the home position.
            if (nextNumber == 9 && scrollListener != null) {
                scrollListener.onRepeat();
            }
            // Advancing here makes the digit that just arrived the current one while the offset
            // restarts from 0, so each cycle continues from what is shown.
            setCurrentNumber(currentNumber + 1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (scrollListener != null) {
                scrollListener.onScrollEnd();
            }
        }

        // ValueAnimator still calls onAnimationEnd after a cancel, so onScrollEnd is reported in
        // that case too.
        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    private int dpToPx(float dp) {
        // applyDimension returns a float, which is truncated here, e.g. 20 dp at density 1.5 gives
        // 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface ScrollAnimateListener{
        
        /**
         * 动画重复且下一个数字为9的时候回调该方法
         */
        void onRepeat();

        /**
         * 动画开始的时候回调该方法
         */
        void onScrollStart();
        
        /**
         * 动画结束的时候回调该方法
         */
        void onScrollEnd();
        
    }

    public void setScrollAnimateListener(ScrollAnimateListener scrollListener)
    {
        // Only one listener is held; a new call replaces it and null turns the callbacks off.
        this.scrollListener = scrollListener;
    }
}
