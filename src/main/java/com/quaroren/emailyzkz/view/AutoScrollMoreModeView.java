/*
 * Draws a single bold "+" centred inside a rectangular border. initAttributes reads text size,
 * text colour, stroke colour and stroke width from the AutoScrollNumberView styleable set.
 * onMeasure sizes the view from glyph bounds plus padding and stroke unless an exact size is
 * given, and it records the horizontal centre. onDraw draws the border, then the text at a
 * baseline computed once and cached until setTextSize clears it.
 */
package com.quaroren.emailyzkz.view;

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

public class AutoScrollMoreModeView extends View{

    private Paint strokePaint;
    private Paint textPaint;

    //描边宽度
    private int strokeWidth;
    //描边颜色
    private int strokeColor;
    private int textColor;
    private int textSize;

    private int centerX;
    private int textBaseline;

    /**
     * A single Rect is reused by every getTextBounds call, so after measuring it holds the bounds
     * of "0", not "+".
     */
    private Rect textBounds = new Rect();

    /**
     * Used directly as a pixel value, both as the attribute fallback and when no positive size is
     * set.
     */
    private final int defaultSize = 60;

    public AutoScrollMoreModeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
     }

    public AutoScrollMoreModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs,defStyleAttr,0);
    }

    public AutoScrollMoreModeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
     }

    public  void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(font);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Attrs.AutoScrollNumberView,defStyleAttr, defStyleRes);
        int n = typedArray.getIndexCount();
        // The loop visits only the attributes actually present, so any attribute left out keeps
        // its field at zero.
        for ( int i = 0; i < n ; i++){
            int attr = typedArray.getIndex(i);
            // 属性下标：1 字体大小，0 字体颜色，3 描边颜色，2 描边宽度
            if (attr == 1) {
                textSize = typedArray.getDimensionPixelSize(attr,defaultSize);
                textPaint.setTextSize(textSize);
            } else if (attr == 0) {
                textColor = typedArray.getColor(attr, Color.BLACK);
                textPaint.setColor(textColor);
            } else if (attr == 3) {
                strokeColor = typedArray.getColor(attr, Color.RED);
                strokePaint.setColor(strokeColor);
            } else if (attr == 2) {
                strokeWidth = typedArray.getDimensionPixelSize(attr, 5);
                strokePaint.setStrokeWidth(strokeWidth);
            }
        }
        typedArray.recycle();

        if (textSize<=0) {
            textSize = defaultSize;
        }

        textPaint.setTextSize(textSize);
        measureTextBounds();
    }

    private void measureTextBounds() {
        textPaint.getTextBounds("+", 0, 1, textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured independently from the bounds of "0". The centre is stored
        // here so onDraw can pass it to the CENTER-aligned text paint. Example: a measured width
        // of 48 gives centerX 24.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        //计算中心x坐标
        centerX = getMeasuredWidth()/2;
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
            default:
                textPaint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.height();
                break;
        }
        // EXACTLY uses the spec size as is. Otherwise padding and twice the stroke width are added
        // to the text extent and the total is clamped under AT_MOST. Example: a text height of 30,
        // padding of 4+4 and a stroke of 5 give 30+8+10=48.
        if (mode == MeasureSpec.EXACTLY) {
            return result;
        }
        result += getPaddingTop() + getPaddingBottom() + strokeWidth * 2;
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
            default:
                // Mirrors measureHeight with horizontal padding. Example: a glyph 20 wide, padding
                // 3+3 and stroke 5 give 20+6+10=36, capped by size under AT_MOST.
                textPaint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.width();
                break;
        }
        if (mode == MeasureSpec.EXACTLY) {
            return result;
        }
        result += getPaddingLeft() + getPaddingRight() + strokeWidth * 2;
        return mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);

        // A baseline of zero means not yet computed. Font-metric top is negative, so this centres
        // the text box vertically. Example: height 48, top -28 and bottom 7 give (48-7+28)/2=34.
        if (textBaseline == 0) {
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            textBaseline = (getMeasuredHeight() - fmi.bottom - fmi.top) / 2;
        }

        canvas.drawText("+", centerX,textBaseline, textPaint);

    }

    private void drawBorder(Canvas canvas){
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Each line is drawn half a stroke inside the edge so the full stroke stays within the
        // view. Integer division means a stroke of 5 is offset by 2. A zero stroke width draws
        // hairlines on the edges.
        int localStrokeWidth = (int) strokePaint.getStrokeWidth();
        canvas.drawLine(0,localStrokeWidth / 2,width, localStrokeWidth / 2, strokePaint);
        canvas.drawLine(width - localStrokeWidth / 2,0,width - localStrokeWidth / 2, height, strokePaint);
        canvas.drawLine(width, height - localStrokeWidth / 2, 0, height - localStrokeWidth / 2, strokePaint);
        canvas.drawLine(localStrokeWidth / 2,height,localStrokeWidth / 2, 0, strokePaint);
    }


    //设置字体大小 单位为dp
    public void setTextSize(int textSize){
        // Converts dp to pixels, for example 20 dp at density 2.0 gives 40 px. The baseline is
        // cleared so onDraw recomputes it, and a layout is requested because the measured size
        // depends on the text bounds.
        this.textSize = dpToPx(textSize);
        textPaint.setTextSize(this.textSize);
        textBaseline = 0;
        requestLayout();
        invalidate();
    }

    private int dpToPx(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
