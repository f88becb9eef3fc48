/*
 * Lays children out in a grid whose number of cells per row comes from rowCount, with optional
 * horizontal divider lines above each row. onMeasure does the placement: it divides the content
 * width evenly among the cells of a row and measures each visible child to at most that width. It
 * records each child's left and top in its LayoutParams and stacks rows by their tallest child
 * plus vertical spacing. onLayout places children from those stored values and onDraw reads the
 * startOfRow flag set during measure, so both rely on a prior measure. A listener, if set, is told
 * about the first child of each row as rows are built.
 */
package com.prileria.layouts;

import com.quaroren.widget.OnNewLineListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measure, layout and draw all cast child params to GridLayout.LayoutParams, which the generate
 * and check overrides below guarantee for every added child.
 */
public class GridLayout extends ViewGroup {

    /**
     * Used when a child is added without params; both dimensions wrap their content.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    /**
     * Called when checkLayoutParams rejects a child's params, and replaces them with this layout's
     * type.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return convertLayoutParams(lp);
    }

    // Other params are converted by generateLayoutParams, since measure casts to this layout's own.
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }


    /**
     * The horizontal spacing between cells.
     */
    private int horizontalSpacing = 0;

    /**
     * The vertical spacing between rows.
     */
    private int verticalSpacing = 0;

    /**
     * Color of the dividers.
     */
    private int dividerColor = 0;

    /**
     * Size of dividers.
     */
    private int dividerSize = -1;

    /**
     * Gravity of cells.
     */
    private int gravity = Gravity.TOP | Gravity.LEFT;

    /**
     * Paint used to draw dividers.
     */
    private Paint dividerPaint;

    /**
     * Number of cells in each row.
     */
    private int rowCount = 3;

    /**
     * Optional listener to call when a new row is started.
     */
    private OnNewLineListener onNewLineListener;

    /**
     * Skips attribute reading, so this instance keeps the field defaults and has no divider paint.
     */
    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    /**
     * Reads spacing, divider and gravity from the shared FlowLayout attribute set, then the cell
     * count from the GridLayout set. Only then does it build the paint, so the paint sees the
     * final color and size.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        final int count = ta.getIndexCount();
        try {
            for (int i = 0; i < count; i++) {
                final int index = ta.getIndex(i);
                if (index == R.styleable.FlowLayout_horizontalSpacing) {
                    horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
                } else if (index == R.styleable.FlowLayout_verticalSpacing) {
                    verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
                } else if (index == R.styleable.FlowLayout_divider_color) {
                    dividerColor = ta.getColor(R.styleable.FlowLayout_divider_color,
                            0);
                } else if (index == R.styleable.FlowLayout_divider_size) {
                    dividerSize = ta.getDimensionPixelSize(R.styleable.FlowLayout_divider_size,
                            -1);
                } else if (index == R.styleable.FlowLayout_android_gravity) {
                    setGravity(ta.getInt(index, gravity));
                }
            }
        } finally {
            ta.recycle();
        }

        // The same TypedArray variable is reused for the second lookup, after the first array has
        // been recycled.
        ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyle, 0);
        final int CL_count = ta.getIndexCount();
        try {
            for (int i = 0; i < CL_count; i++) {
                final int CL_index = ta.getIndex(i);
                if (CL_index == R.styleable.GridLayout_rowCount) {
                    // Goes through setRowCount, so a value equal to the current count is ignored.
                    setRowCount(ta.getInt(CL_index, rowCount));
                }
            }
        } finally {
            ta.recycle();
        }

        updateDividerPaint();
    }

    /**
     * Any change rebuilds or drops the paint through updateDividerPaint and redraws. No layout is
     * requested because the divider size does not enter the measure.
     */
    public void setDividerSize(int dividerSize) {
        if (this.dividerSize != dividerSize) {
            this.dividerSize = dividerSize;
            updateDividerPaint();
        }
    }

    /**
     * A positive size keeps one paint, refreshes its color and width, and turns drawing on, since
     * a ViewGroup skips onDraw by default. A size of 0 or less, including the default -1, drops
     * the paint, which makes onDraw return at once.
     */
    private void updateDividerPaint() {
        if (dividerSize > 0) {
            if (dividerPaint == null) {
                dividerPaint = new Paint();
                dividerPaint.setAntiAlias(true);
            }
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerSize);
            setWillNotDraw(false);
        } else {
            dividerPaint = null;
        }
        invalidate();
    }

    /**
     * With no positive divider size the color is only stored; it is applied when
     * updateDividerPaint next creates the paint.
     */
    public void setDividerColor(int dividerColor) {
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            updateDividerPaint();
        }
    }

    /**
     * A missing horizontal or vertical flag becomes LEFT or TOP before the value is stored, and
     * only a changed value requests a layout.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * The count divides the content width in onMeasure, so it must stay above zero; a zero count
     * would make that integer division throw.
     */
    public void setRowCount(int rows) {
        if (rows != this.rowCount) {
            this.rowCount = rows;
            requestLayout();
        }
    }

    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * Passing null stops the notifications, since onMeasure checks for null before each call.
     */
    public void setOnNewLineListener(OnNewLineListener onNewLineListener) {
        this.onNewLineListener = onNewLineListener;
    }

    /**
     * The measured size and the per-child positions are computed together. The width comes from
     * the spec, or from the widest row when the spec is unspecified. The height comes from the
     * stacked rows unless it is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // paddings
        final int pLeft = getPaddingLeft();
        final int pRight = getPaddingRight();
        final int pTop = getPaddingTop();
        final int pBottom = getPaddingBottom();

        final int sWidth = MeasureSpec.getSize(widthMeasureSpec) - pLeft - pRight;
        final int sHeight = MeasureSpec.getSize(heightMeasureSpec) - pTop - pBottom;

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int minWidth = 0;
        int minHeight = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            minWidth = getMinimumWidth();
            minHeight = getMinimumHeight();
        }

        final int count = getChildCount();

        // Width
        int maxWidth = 0;
        // Both EXACTLY and AT_MOST use the offered size less padding as the content width.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            maxWidth = widthSpecSize - pLeft - pRight;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the columns share the offered size.
            maxWidth = widthSpecSize - pLeft - pRight;
        } else {
            // Layout with none
            int rowWidth = 0;
            int lineCount = 0;
            // Example: five 40-pixel children with three cells per row give a full row of 120 and
            // a partial row of 80, so the content width is 120.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final LayoutParams lp = LayoutParams.class
                        .cast(child.getLayoutParams());

                child.measure(getChildMeasureSpec(widthMeasureSpec, pLeft + pRight, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, pTop + pBottom, lp.height));

                // Unlike the flow layout no spacing is added; the last partial row counts too.
                rowWidth += child.getMeasuredWidth();
                lineCount++;
                if (lineCount >= rowCount) {
                    maxWidth = Math.max(rowWidth, maxWidth);
                    lineCount = 0;
                    rowWidth = 0;
                }
            }
            maxWidth = Math.max(rowWidth, maxWidth);

            maxWidth = Math.max(maxWidth, minWidth);

            int fullWidth = pLeft + pRight + widthSpecSize;
        }

        // Height
        int maxHeight = 0;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            maxHeight = heightSpecSize;

        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            maxHeight = Math.min(minHeight, heightSpecSize);
        } else {
            // Unless EXACTLY, the height is taken from the stacked rows after the loop.
            maxHeight = -1;
        }


        // Holds the height of the tallest child in the row being built and is reset when a row
        // closes.
        int rowHeight = 0;

        // Integer division leaves any remainder unused at the right: a content width of 301 with
        // three cells gives 100-pixel cells.
        final int colWidth = maxWidth / rowCount;
        // AT_MOST lets a child narrower than its cell keep its own width; the cell fixes only the
        // child's left edge.
        final int widthSpec = MeasureSpec.makeMeasureSpec(colWidth,
                MeasureSpec.AT_MOST);
        // This local shadows the field: here it is the cell index within the current row, while
        // this.rowCount is the number of cells per row.
        int rowCount = 0;
        int rowsHeight = pTop;

        // layout from up to down
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Not layout the views which are gone.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = LayoutParams.class.cast(child.getLayoutParams());
            // The height is measured against the full parent height spec with no padding
            // subtracted.
            child.measure(getChildMeasureSpec(widthSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));

            // No horizontal spacing enters the position; cells follow each other at colWidth steps
            // from the left padding.
            lp.left = rowCount * colWidth + pLeft;
            // The first cell of a row adds a vertical gap before the row, marks itself for a
            // divider and reports itself to the listener.
            if (rowCount == 0) {
                rowsHeight += verticalSpacing;
                lp.startOfRow = true;
                // Measure can run several times per layout, so the listener may be told about the
                // same child more than once.
                if (onNewLineListener != null) {
                    onNewLineListener.onView(child);
                }
            } else {
                lp.startOfRow = false;
            }
            // Gaps are added both when a row starts and when it closes. With spacing 10, no top
            // padding and 50-pixel rows, row one starts at 10 and row two at 10+10+50+10 = 80.
            lp.top = rowsHeight;

            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            rowCount++;
            // A row's height is its tallest child.
            if (rowCount >= this.rowCount) {
                // Closing a row adds its tallest child and one vertical gap, then resets the
                // height and cell index for the next row.
                rowsHeight = rowsHeight + verticalSpacing + rowHeight;
                rowHeight = 0;
                rowCount = 0;
            }
        }
        // The last partial row adds its height too.
        if (rowCount > 0) {
            rowsHeight = rowsHeight + verticalSpacing + rowHeight;
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // The desired height is the stacked rows plus the bottom padding, but never less than
            // the minimum height; resolveSize then caps it under AT_MOST.
            maxHeight = Math.max(minHeight, rowsHeight + pBottom);
        }

        // resolveSize keeps an EXACTLY size, caps the desired size under AT_MOST and uses the
        // desired size as is when unspecified.
        setMeasuredDimension(resolveSize(maxWidth + pLeft + pRight, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    /**
     * Children are placed at the left and top recorded during measure, at their measured size; the
     * bounds arguments are not used.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Layout each child View
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // Not layout the views which are gone.
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child
                    .getLayoutParams();
            final int left = lp.left;
            final int top = lp.top;
            child.layout(left, top, left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null paint means the divider size is not positive, so nothing is drawn.
        if (dividerPaint == null) {
            return;
        }

        canvas.save();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final LayoutParams lp = LayoutParams.class
                        .cast(child.getLayoutParams());
                // The line spans the full measured width one vertical gap above the row's top. In
                // the trace above, this puts row two's divider at 70, ten pixels below row one's
                // bottom at 60.
                if (lp.startOfRow) {
                    // Draw horizontal line.
                    canvas.drawLine(0,
                            lp.top - verticalSpacing,
                            getMeasuredWidth(),
                            lp.top - verticalSpacing,
                            dividerPaint);
                }
            }
        }
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only the source's width and height are carried over; per-child spacing and position start
     * from their defaults.
     */
    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Holds the position written by onMeasure and the startOfRow flag read by onDraw, plus
     * per-child spacing read from XML.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * A value of -1 marks a spacing that was not given in XML.
         */
        private static int defaultSpacing = -1;

        private int horizontalSpacing = defaultSpacing;
        private int verticalSpacing = defaultSpacing;

        private int left;
        private int top;

        private boolean startOfRow = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Each spacing falls back to -1 when the child does not set it.
         */
        private void readAttributes(Context context, AttributeSet attrs) {

            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = ta
                        .getDimensionPixelSize(
                                R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing,
                                defaultSpacing);
                verticalSpacing = ta
                        .getDimensionPixelSize(
                                R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing,
                                defaultSpacing);
            } finally {
                ta.recycle();
            }
        }
    }
}
