/*
 * Arranges the children in rows of a fixed number of equal columns, with optional outlines drawn
 * around each cell. The measure pass does all the placement work: the horizontal pass sizes each
 * column from the available width, measures every visible child to that width, and stores its
 * left, top and outline rectangle in the child's LayoutParams. onLayout then only reads those
 * stored positions, and onDraw strokes the stored rectangles, so both rely on a measure pass
 * having run first. Spacing and divider settings come from the FlowLayout styled attributes, read
 * once in the constructor.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only children carrying FlowlayoutSimple.LayoutParams can be measured, laid out or drawn, because
 * those passes cast each child's params to this type.
 */
public class FlowlayoutSimple extends ViewGroup {

    /**
     * Params inflated from XML for children of this layout are built here, so inflated children
     * get the left, top and bounds slots that the measure pass writes into.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Zero selects the horizontal, column-based measure; any other value routes to
     * measureVertical.
     */
    private int orientation;
    private int dividerColor;
    /**
     * Stays 0 when the divider_size attribute is absent. It widens the gaps, since measure takes
     * the larger of it and each spacing, and it sets the stroke width of the outlines.
     */
    private int dividerSize;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private Paint dividerPaint;
    private boolean lastIndexFillParent = false;
    /**
     * Counts the rows completed by the last horizontal measure; measureHorizontal has a local of
     * the same name that holds the column index instead.
     */
    private int rowCount;
    /**
     * Three columns unless the attribute or setter says otherwise; the horizontal measure divides
     * by it, so it must stay positive.
     */
    private int maxCountInRow = 3;

    public FlowlayoutSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, so drawing must be turned on here for the outlines
        // to appear.
        setWillNotDraw(false);
    }

    public FlowlayoutSimple(Context context) {
        this(context, null);
    }

    public FlowlayoutSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        // Only attributes that are actually set are visited, so any field whose attribute is
        // absent keeps its initializer value.
        final int count = ta.getIndexCount();
        try {
            for (int i = 0; i < count; i++) {
                final int index = ta.getIndex(i);
                if (index == R.styleable.FlowLayout_horizontalSpacing) {
                    horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
                } else if (index == R.styleable.FlowLayout_verticalSpacing) {
                    verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
                } else if (index == R.styleable.FlowLayout_floworientation) {
                    orientation = ta.getInteger(R.styleable.FlowLayout_floworientation,
                            0);
                } else if (index == R.styleable.FlowLayout_divider_color) {
                    dividerColor = ta.getColor(R.styleable.FlowLayout_divider_color,
                            0);
                } else if (index == R.styleable.FlowLayout_divider_size) {
                    dividerSize = ta.getDimensionPixelSize(R.styleable.FlowLayout_divider_size,
                            -1);
                } else if (index == R.styleable.FlowLayout_lastindexFillParent) {
                    lastIndexFillParent = ta.getBoolean(R.styleable.FlowLayout_lastindexFillParent, false);
                } else if (index == R.styleable.FlowLayout_android_gravity) {
                    setGravity(ta.getInt(index, gravity));
                } else if (index == R.styleable.FlowLayout_maxCountInRow) {
                    // Goes through the setter, so a layout is requested only when the value
                    // differs from the current count.
                    setMaxCountInRow(ta.getInt(index, -1));
                }
            }
        } finally {
            ta.recycle();
        }

        // With the attribute absent dividerSize is 0, which passes this check, so a zero-width
        // paint is still created; onDraw draws only when the size is above zero.
        if (dividerSize > -1) {
            dividerPaint = createDividerPaint(dividerColor, dividerSize);
        }
    }

    /**
     * An axis left without a flag gets LEFT or TOP, so a vertical-only value such as BOTTOM is
     * stored as BOTTOM|LEFT. Setting the current value again does nothing and requests no layout.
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

    public int getGravity() {
        return this.gravity;
    }

    /**
     * Requests a new layout only when the count changes; the value is used as a divisor when the
     * columns are sized.
     */
    public void setMaxCountInRow(int maxCount) {
        if (this.maxCountInRow != maxCount) {
            this.maxCountInRow = maxCount;
            requestLayout();
        }
    }

    public int getMaxCountInRow() {
        return this.maxCountInRow;
    }

    public FlowlayoutSimple.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowlayoutSimple.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (orientation == 0) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {

    }

    /**
     * Produces the measured size and, as a side effect, each child's position. The width comes
     * from the spec, or from the widest full row when the spec is unspecified. Children are then
     * placed row by row into equal columns, with a gap before, between and after them.
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {

        // paddings
        final int pLeft = getPaddingLeft();
        final int pRight = getPaddingRight();
        final int pTop = getPaddingTop();
        final int pBottom = getPaddingBottom();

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

        int maxWidth = 0;
        // One gap value serves every column edge; with horizontalSpacing 4 and dividerSize 8 the
        // gap is 8.
        final int spacing = Math.max(horizontalSpacing, dividerSize);

        // Width
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            maxWidth = widthSpecSize - pLeft - pRight;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the columns share the offered size.
            maxWidth = widthSpecSize - pLeft - pRight;
        } else {
            // Layout with none
            int rowWidth = 0;
            int lineCount = 0;
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final FlowlayoutSimple.LayoutParams lp = FlowlayoutSimple.LayoutParams.class
                        .cast(child.getLayoutParams());

                child.measure(getChildMeasureSpec(widthMeasureSpec, pLeft + pRight, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, pTop + pBottom, lp.height));

                // Each child adds its width plus one gap, and a full row adds one more gap. Three
                // 50-pixel children with a gap of 8 give 3*58+8 = 182, which is four gaps around
                // three cells. A trailing row with fewer than maxCountInRow children is not
                // compared.
                rowWidth += child.getMeasuredWidth() + spacing;
                lineCount++;
                if (lineCount >= maxCountInRow) {
                    maxWidth = Math.max(rowWidth + spacing, maxWidth);
                    lineCount = 0;
                    rowWidth = 0;
                }
            }

            // This is the content width; the padding is added back when the size is set.
            maxWidth = Math.max(maxWidth, minWidth);

            int fullWidth = pLeft + pRight + widthSpecSize;
        }

        // Height
        int maxHeight = 0;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            maxHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            maxHeight = Math.min(minHeight, heightSpecSize);
        }

        int rowCount = 0;
        int rowsHeight = pTop;

        // The width left after maxCountInRow+1 gaps is split evenly. With maxWidth 320, three
        // columns and a gap of 8, colWidth is (320-32)/3 = 96, and any remainder from the division
        // is left at the right edge.
        final int colWidth = (maxWidth - (maxCountInRow + 1) * spacing) / maxCountInRow;
        final int verticalSpace = Math.max(verticalSpacing, dividerSize);
        final int widthSpec = MeasureSpec.makeMeasureSpec(colWidth,
                MeasureSpec.EXACTLY);
        // Reset before counting so that each measure pass reports only its own rows.
        this.rowCount = 0;

        // layout from up to down
        rowsHeight = rowsHeight + verticalSpace;
        // i advances on every path, including for GONE children, so the loop always ends.
        // rowsHeight already holds the top padding plus one vertical gap, which is where the first
        // row starts.
        int i = 0;

        int rowHeight = 0;
        while (i < count) {

            final View child = getChildAt(i);
            // Not layout the views which are gone.
            if (child.getVisibility() == View.GONE) {
                i++;
                continue;
            }

            final FlowlayoutSimple.LayoutParams lp = FlowlayoutSimple.LayoutParams.class.cast(child.getLayoutParams());
            // The last child stretches over the columns its row leaves empty; the column it starts
            // at is its position in the current row.
            if (lastIndexFillParent && i == count - 1) {
                // Its exact width is maxWidth minus rowCount column widths; for column 1 with
                // maxWidth 320 and colWidth 96 that gives 224.
                int lastRowWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth - rowCount * colWidth, MeasureSpec.EXACTLY);
                child.measure(getChildMeasureSpec(lastRowWidthSpec, 0, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                // Uses the same left-edge formula as the ordinary branch, so column 1 with pLeft 0
                // starts at 8+104 = 112.
                lp.left = spacing + pLeft + rowCount * (colWidth + spacing);
                lp.top = rowsHeight;
                lp.bounds.set(lp.left - dividerSize, lp.top - dividerSize, lp.left + maxWidth - rowCount * colWidth, lp.top + rowHeight);
            } else {
                // Each ordinary child is offered exactly colWidth through getChildMeasureSpec, so
                // its own layout_width decides how it fits the cell. Its height comes from the
                // parent's height spec with no padding subtracted.
                child.measure(getChildMeasureSpec(widthSpec, 0, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                // With colWidth 96 and a gap of 8, columns 0, 1 and 2 start at pLeft plus 8, 112
                // and 216, which leaves a final 8-pixel gap before 320.
                lp.left = rowCount * (colWidth + spacing) + pLeft + spacing;
                lp.top = rowsHeight;
                // The outline starts dividerSize above and to the left of the cell and spans
                // colWidth. Its bottom comes from rowHeight as it stands before this child's
                // height is folded in. onDraw strokes this rectangle.
                lp.bounds.set(lp.left - dividerSize, lp.top - dividerSize, lp.left + colWidth, lp.top + rowHeight);
            }
            // Row height is the tallest measured child so far in the row and is used to advance
            // rowsHeight when the row closes.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            rowCount++;
            i++;
            // Filling the last column closes the row: the next row starts after this row's height
            // plus one vertical gap, and the column index returns to zero.
            if (rowCount >= maxCountInRow) {
                rowsHeight = rowsHeight + rowHeight + verticalSpace;
                rowHeight = 0;
                rowCount = 0;
                this.rowCount += 1;
                // Set only on the child that closes a row, whether that row is full or is the last
                // partial one.
                lp.endOfRow = true;
            }

            // A partial last row is closed here; a full one was already closed by the check above.
            if (rowCount != 0 && i >= count) {
                rowsHeight = rowsHeight + rowHeight + verticalSpace;
                rowCount = 0;
                this.rowCount += 1;
                lp.endOfRow = true;
            }

        }

        // A row is still open here only when the children after it are GONE; it adds its height
        // and gap.
        rowsHeight += rowCount == 0 ? 0 : rowHeight + verticalSpace;
        // rowsHeight now runs from the top padding through the bottom padding. It becomes the
        // desired height passed to resolveSize, which keeps an EXACTLY height and caps the desired
        // height under AT_MOST.
        rowsHeight += pBottom;

        maxHeight = rowsHeight;
        // The desired width adds the padding back onto the content width, and resolveSize then
        // applies the parent's constraint.
        setMeasuredDimension(resolveSize(maxWidth + pLeft + pRight, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    /**
     * Positions come only from the left and top stored during measure, relative to this view, so
     * the l, t, r and b arguments are not needed. Each child keeps its measured size.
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

            final FlowlayoutSimple.LayoutParams lp = (FlowlayoutSimple.LayoutParams) child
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
        // A divider size of 0 or less draws nothing, which also covers the zero-width paint
        // created when the attribute is absent.
        if (dividerSize > 0) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    final FlowlayoutSimple.LayoutParams lp = FlowlayoutSimple.LayoutParams.class
                            .cast(child.getLayoutParams());
                    // Four strokes trace the top, bottom, left and right edges of the rectangle
                    // set during measure, so each cell gets a full box.
                    canvas.drawLine(lp.bounds.left, lp.bounds.top, lp.bounds.right, lp.bounds.top, dividerPaint);
                    canvas.drawLine(lp.bounds.left, lp.bounds.bottom, lp.bounds.right, lp.bounds.bottom, dividerPaint);
                    canvas.drawLine(lp.bounds.left, lp.bounds.top, lp.bounds.left, lp.bounds.bottom, dividerPaint);
                    canvas.drawLine(lp.bounds.right, lp.bounds.top, lp.bounds.right, lp.bounds.bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * The stroke width equals the divider size, which matches the gap reserved for it in measure.
     */
    private Paint createDividerPaint(int dividerColor, int dividerSize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerSize);
        return paint;
    }

    /**
     * Carries the per-child results of measureHorizontal; all its fields are written there and
     * read by onLayout and onDraw.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int left;
        int top;
        /**
         * Allocated once per child and overwritten in place on each measure pass.
         */
        Rect bounds = new Rect(0, 0, 0, 0);
        boolean endOfRow = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
