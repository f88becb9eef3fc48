/*
 * Arranges children in rows of at most maxCountInRow items, giving every column an equal share of
 * the width left after the gaps, and can outline each child with divider lines. Attributes are
 * read once in the constructor into fields that measuring, layout and drawing share. Measuring
 * does the real work: it stores each visible child's left, top and outline rectangle in the
 * child's LayoutParams. onLayout only applies those positions and onDraw only strokes the
 * rectangles, so both rely on a measure pass having run first. Only orientation 0 computes
 * positions; any other value goes to measureVertical.
 */
package com.quaroren.widget;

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
import com.quaroren.resources.values.StyleableIds;

/**
 * <ul>
 * <li>FlowlayoutSimple 是一个流式布局，可以设置每行内的最大列数，即指定每行放几个控件，每个控件的大小是自适应的</li>
 * <li>支持分隔线，支持最后一列控件占用剩余的宽度</li>
 * </ul>
 */
public class FlowlayoutSimple extends ViewGroup {
    private int verticalSpacing;
    private int horizontalSpacing;
    private int orientation = 0;//0:horizontal; 1:vertical
    private int dividerColor;
    private int dividerSize;//dividers are only drawn when positive
    /**
     * Built in parseAttributes whenever dividerSize is not below -1, so a paint exists for every
     * positive size that onDraw checks.
     */
    private Paint dividerPaint;
    private int maxCountInRow = 3;//max count in a row; three unless the attribute or setter says otherwise
    private boolean lastIndexFillParent = false;//if the last child take up the remainder
    private int gravity = Gravity.LEFT | Gravity.TOP;
    /**
     * Counts the rows closed during the latest horizontal measure and is reset to 0 at the start
     * of each pass.
     */
    private int lineCount;//the actual line count.

    /**
     * Called when children are inflated from XML, so each child gets this layout's LayoutParams
     * with the position slots that measuring fills in.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    // Children added without layout params get this layout's own params, which the layout passes cast to.
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only width and height from params of another type; the position fields start at
        // zero and bounds starts empty.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params that fail this check are replaced through generateLayoutParams. The casts in
        // measure, layout and draw depend on that replacement.
        return p instanceof LayoutParams;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public FlowlayoutSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; clearing this flag lets the divider outlines be
        // drawn.
        setWillNotDraw(false);
    }

    public FlowlayoutSimple(Context context) {
        this(context, null);
    }

    public FlowlayoutSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Walks only the attributes actually set (getIndexCount/getIndex), so every field keeps its
     * initial value for an attribute that is left out. The TypedArray is recycled in finally even
     * if a read throws.
     */
    private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FlowLayout, defStyle, 0 );
        try {
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == StyleableIds.FlowLayout_horizontalSpacing) {
                    horizontalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_horizontalSpacing, 0);
                }
                else if (attr == StyleableIds.FlowLayout_verticalSpacing) {
                    verticalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_verticalSpacing, 0);
                }
                else if (attr == StyleableIds.FlowLayout_floworientation) {
                    orientation = a.getInteger(StyleableIds.FlowLayout_floworientation, 0);
                }
                else if (attr == StyleableIds.FlowLayout_divider_color) {
                    dividerColor = a.getColor(StyleableIds.FlowLayout_divider_color, 0);
                }
                else if (attr == StyleableIds.FlowLayout_divider_size) {
                    // A size of -1, the read default, skips the paint creation below.
                    dividerSize = a.getDimensionPixelSize(StyleableIds.FlowLayout_divider_size, -1);
                }
                else if (attr == StyleableIds.FlowLayout_lastindexFillParent) {
                    lastIndexFillParent = a.getBoolean(StyleableIds.FlowLayout_lastindexFillParent, false);
                }
                else if (attr == StyleableIds.FlowLayout_android_gravity) {
                    // Goes through setGravity so missing horizontal or vertical bits are filled
                    // in.
                    setGravity(a.getInt(attr, gravity));
                }
                else if (attr == StyleableIds.FlowLayout_maxCountInRow) {
                    // The -1 default is never used, because this branch runs only when the
                    // attribute is present.
                    setMaxCountInRow(a.getInt(attr, -1));
                }
            }
        } finally {
            a.recycle();
        }
        // The field starts at 0, so a paint is also created when no divider size is given; onDraw
        // still draws nothing unless the size is positive.
        if (dividerSize > -1) {
            dividerPaint = createDividerPaint(dividerColor, dividerSize);
        }
    }

    /**
     * Sets the gravity of this layout. A value without horizontal bits gets
     * LEFT, a value without vertical bits gets TOP.
     *
     * @param gravity See {@link android.view.Gravity}
     */
    public void setGravity(int gravity) {
        // The comparison happens before missing bits are added. Passing the same partial value
        // twice therefore stores the same result again and requests another layout.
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
     * Returns the gravity of this layout.
     *
     * @return gravity See {@link android.view.Gravity}
     */
    public int getGravity() {
        return gravity;
    }
    
    /**
     * Set the max count in a row of this FlowlayoutSimple
     */
    public void setMaxCountInRow(int maxCountInRow) {
        // The value is not range-checked, and zero makes the column-width division in
        // measureHorizontal throw ArithmeticException. requestLayout reruns measuring with the new
        // count.
        if (this.maxCountInRow != maxCountInRow) {
            this.maxCountInRow = maxCountInRow;
            requestLayout();
        }
    }
    
    public int getMaxCountInRow() {
        return this.maxCountInRow;
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {//horizontal
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        }
        else {//vertical
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * measure in vertical orientation
     */
    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
    }

    /**
     * measure in horizontal orientation
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        // Works in three phases. First it resolves the content width from the spec, then it
        // derives one column width from that, then it measures and places each visible child row
        // by row, with controlTop carried forward as the next row's top edge.
        final int paddingRight = getPaddingRight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        int measureWidth, measureHeight;
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int minWidth = 0, minHeight = 0;
        // getMinimumWidth and getMinimumHeight are called only from API 16; on older releases both
        // minimums stay 0.
        if(Build.VERSION.SDK_INT>15) {
	        minWidth = this.getMinimumWidth();
	        minHeight = this.getMinimumHeight();
        }

        int rowWidth, totalWidth;
        int rowHeight, rowCount;

        final int count = getChildCount();

        // The column gap is the larger of the spacing and the divider thickness, so a divider
        // stroke fits inside it. One gap also sits before the first column and after the last.
        int sOfItemSpacing = Math.max(horizontalSpacing, dividerSize);
        // EXACTLY and AT_MOST both take the offered width less padding as the content width.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSpecSize - paddingLeft - paddingRight;
        }
        else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the items share the offered size.
            measureWidth = widthSpecSize - paddingLeft - paddingRight;
        }
        else {
            // UNSPECIFIED: children are measured against the parent spec. Each child adds its
            // width plus one gap, and a full row adds one trailing gap before it is compared with
            // the widest so far. A row with fewer than maxCountInRow children is not counted.
            rowWidth = 0;
            rowCount = 0;
            totalWidth = 0;
            for (int i = 0; i < count; ++i) {
                final View child = getChildAt(i);

                if (child.getVisibility() == GONE) {
                    continue;
                }
                
                LayoutParams params = LayoutParams.class.cast(child.getLayoutParams());
                child.measure(
                        getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, params.width),
                        getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, params.height)
                        );

                rowWidth += child.getMeasuredWidth() + sOfItemSpacing;
                rowCount++;
                if (rowCount >= maxCountInRow) {
                    totalWidth = Math.max(rowWidth + sOfItemSpacing, totalWidth);
                    rowCount = 0;
                    rowWidth = 0;
                }
            }
            totalWidth = Math.max(totalWidth, minWidth);
            measureWidth = totalWidth;
            int paddedSpecWidth = paddingLeft + paddingRight + widthSpecSize;
        }
        // These spec-based heights are overwritten after the rows are placed; the final height
        // comes from the accumulated row tops.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSpecSize + paddingTop + paddingBottom;
        }
        else if (heightSpecMode == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(minHeight, heightSpecSize) + paddingTop + paddingBottom;
        }
        //每行内的控件宽度
        int itemMeasureWidth = (measureWidth - (maxCountInRow + 1) * sOfItemSpacing) / maxCountInRow;
        // Rows are separated by the larger of the vertical spacing and the divider size. The same
        // gap also sits above the first row and below each closed row.
        int sOfRowSpacing = Math.max(verticalSpacing, dividerSize);
        // Every column gets the same exact width. For example, a content width of 320 with three
        // per row and an 8 px gap gives (320 - 4 * 8) / 3 = 96, putting columns at x = 8, 112 and
        // 216 past the left padding.
        int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemMeasureWidth, MeasureSpec.EXACTLY);

        rowHeight = 0;
        rowCount = 0;
        // controlTop is the top of the row being filled and starts one row gap below the top
        // padding.
        int controlTop = paddingTop + sOfRowSpacing;
        lineCount = 0;
        // the index only advances inside the body so the last-row check below sees the next index
        for (int i = 0; i < count; ) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                i++;
                continue;
            }

            LayoutParams params = LayoutParams.class.cast(child.getLayoutParams());
            // Takes the raw child index, so this only fires when the very last child is not GONE.
            // The column is the child's position in the current row.
            if (lastIndexFillParent && i == count - 1) {
                // The last child's width is the content width minus the whole columns before it,
                // with no gap subtracted. At column 1, with a content width of 320 and 96 px
                // columns, that is 224.
                itemWidthSpec = MeasureSpec.makeMeasureSpec(measureWidth - rowCount * itemMeasureWidth, MeasureSpec.EXACTLY);
                child.measure(
                        getChildMeasureSpec(itemWidthSpec,
                        		0, params.width),
                        getChildMeasureSpec(heightMeasureSpec,
                        		0, params.height)
                );
                
                params.left = sOfItemSpacing + rowCount * (itemMeasureWidth + sOfItemSpacing) + paddingLeft;
                params.top = controlTop;
                // The outline starts dividerSize above and left of the child so its strokes land
                // in the gap. Its bottom uses rowHeight, which at this point holds only the
                // tallest earlier child in the same row.
                params.bounds.set(
                		params.left - dividerSize, 
                		params.top - dividerSize, 
                		params.left + measureWidth - rowCount * itemMeasureWidth, 
                		params.top + rowHeight);
            }
            else {
                // MATCH_PARENT children get exactly the column width, WRAP_CONTENT children at
                // most that width, and fixed sizes are kept. Heights are measured against this
                // layout's own height spec with no padding removed.
                child.measure(
                        getChildMeasureSpec(itemWidthSpec,
                        		0, params.width),
                        getChildMeasureSpec(heightMeasureSpec,
                        		0, params.height)
                );
                
    			params.left = sOfItemSpacing + rowCount * (itemMeasureWidth + sOfItemSpacing) + paddingLeft;
                params.top = controlTop;
                params.bounds.set(
                		params.left - dividerSize, 
                		params.top - dividerSize, 
                		params.left + itemMeasureWidth, 
                		params.top + rowHeight);
            }

            // The row height grows to the tallest child so far and is added to controlTop when the
            // row closes.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            
            rowCount++;
            i++;
            // A full row moves controlTop down by its height plus one row gap and marks this
            // child, the row's last, as ending a line. With no top padding, an 8 px gap and rows
            // 40 and 50 tall, controlTop goes 8, then 56, then 114.
            if (rowCount >= maxCountInRow) {
                controlTop += rowHeight + sOfRowSpacing;
                rowHeight = 0;
                rowCount = 0;
                lineCount ++;
                params.newLine = true;
            }
            // Closes the trailing partial row after its last child. A full row was already closed
            // by the check above.
            if (rowCount != 0 && i>=count) {
                controlTop += rowHeight + sOfRowSpacing;
                rowCount = 0;
                lineCount ++;
                params.newLine = true;
            }
        }
        // A row is still open here only when the children after it are GONE; it adds its height
        // and gap.
        measureHeight = paddingBottom + (rowCount == 0 ? controlTop: controlTop + rowHeight + sOfRowSpacing);

        // Padding is added back to the content width. resolveSize then yields the spec size under
        // EXACTLY, the smaller value under AT_MOST and the computed value when unspecified. With
        // the rows of 40 and 50 above, the height is 114 plus the bottom padding.
        setMeasuredDimension(
                resolveSize(measureWidth + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(measureHeight, heightMeasureSpec)
                );
    }

    /**
     * Applies the positions stored during measuring, which are relative to this view, and ignores
     * the l/t/r/b arguments. Each child keeps its measured size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams params = LayoutParams.class.cast(child.getLayoutParams());
            child.layout(params.left, params.top, params.left + child.getMeasuredWidth(), params.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes all four edges of every visible child's stored outline with the divider paint.
        // Each line is centred on the rectangle edge, with a stroke width of dividerSize.
        if (dividerSize > 0) {
            final int count = getChildCount();
            for (int i=0;i<count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                
                LayoutParams params = LayoutParams.class.cast(child.getLayoutParams());
                canvas.drawLine(params.bounds.left, params.bounds.top, params.bounds.right, params.bounds.top, dividerPaint);
                canvas.drawLine(params.bounds.left, params.bounds.bottom, params.bounds.right, params.bounds.bottom, dividerPaint);
                canvas.drawLine(params.bounds.left, params.bounds.top, params.bounds.left, params.bounds.bottom, dividerPaint);
                canvas.drawLine(params.bounds.right, params.bounds.top, params.bounds.right, params.bounds.bottom, dividerPaint);
            }
        }
    }

    /**
     * Anti-aliased paint whose stroke width equals the divider size, used by the drawLine calls in
     * onDraw.
     */
    @SuppressWarnings("deprecation")
	private Paint createDividerPaint(int dividerColor, int dividerWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);

        return paint;
    }

    /**
     * Carries each child's measuring results: left and top in this layout's coordinates, the
     * outline rectangle for dividers, and whether the child ends a row.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int left, top;
        Rect bounds = new Rect(0, 0, 0, 0);
        /**
         * Set on the last child of each row during measuring.
         */
        boolean newLine = false;
        
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

    }

}
