/*
 * Places children in a grid with a fixed number of equal-width columns per row, held in rowCount,
 * and starts a new row after that many visible children. onMeasure both measures and positions. It
 * divides the content width by the column count, records each child's left and top and whether it
 * starts a row, and calls the new-line listener for each row's first child. onLayout applies the
 * stored positions. When a positive divider size has produced a paint, onDraw draws a full-width
 * line above each row.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import com.quaroren.resources.values.StyleableIds;

/**
 * A layout that arranges its children in a grid. The size of the cells is set
 * by the {@link #setRowCount} method.
 */
public class GridLayout extends ViewGroup {
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int dividerColor = 0;
	/**
	 * -1 means no divider until an attribute or setDividerSize gives a positive size.
	 */
	private int dividerSize = -1;
	private int gravity = Gravity.LEFT | Gravity.TOP;
	/**
	 * The number of children per row, which is the column count. It is also the divisor for the
	 * column width, so zero makes onMeasure throw ArithmeticException.
	 */
	private int rowCount = 3;
	/**
	 * Non-null only while dividerSize is positive; onDraw treats null as the signal to draw
	 * nothing.
	 */
	private Paint dividerPaint;
	private OnNewLineListener onNewLineListener;

	/**
	 * No attributes are parsed here, so no divider paint exists and drawing stays disabled until
	 * setDividerSize enables it.
	 */
	public GridLayout(Context context) {
		super(context);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs, 0);
	}

	public GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs, defStyle);
	}

	/**
	 * Reads the spacing, divider and gravity values from the FlowLayout attribute set, then the
	 * column count from the GridLayout set. Only attributes actually present change a field.
	 */
	private void parseAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.FlowLayout, defStyle, 0);
		try {
			int n = a.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = a.getIndex(i);
				if (attr == StyleableIds.FlowLayout_horizontalSpacing) {
					horizontalSpacing = a.getDimensionPixelSize(
							StyleableIds.FlowLayout_horizontalSpacing, 0);
				} else if (attr == StyleableIds.FlowLayout_verticalSpacing) {
					verticalSpacing = a.getDimensionPixelSize(
							StyleableIds.FlowLayout_verticalSpacing, 0);
				} else if (attr == StyleableIds.FlowLayout_divider_color) {
					dividerColor = a.getColor(
							StyleableIds.FlowLayout_divider_color, 0);
				} else if (attr == StyleableIds.FlowLayout_divider_size) {
					dividerSize = a.getDimensionPixelSize(
							StyleableIds.FlowLayout_divider_size, -1);
				} else if (attr == StyleableIds.FlowLayout_android_gravity) {
					setGravity(a.getInt(attr, gravity));
				}
			}
		} finally {
			a.recycle();
		}

		a = context.obtainStyledAttributes(attrs, StyleableIds.GridLayout,
				defStyle, 0);
		try {
			int n = a.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = a.getIndex(i);
				if (attr == StyleableIds.GridLayout_rowCount) {
					setRowCount(a.getInt(attr, rowCount));
				}
			}
		} finally {
			a.recycle();
		}

		// Runs once after both reads, so the paint reflects the final size and colour.
		updateDividerPaint();
	}

	public void setDividerSize(int dividerSize) {
		if (this.dividerSize != dividerSize) {
			this.dividerSize = dividerSize;
			updateDividerPaint();
		}
	}

	/**
	 * A positive size creates the paint on first use, updates its colour and width, and turns on
	 * onDraw; zero or a negative size drops the paint. The view is redrawn in either case.
	 */
	private void updateDividerPaint() {
		if (dividerSize > 0) {
			if (dividerPaint == null) {
				dividerPaint = new Paint();
				dividerPaint.setAntiAlias(true);
			}
			dividerPaint.setColor(dividerColor);
			dividerPaint.setStrokeWidth(dividerSize);
			// A ViewGroup skips onDraw until this flag is cleared.
			setWillNotDraw(false);
		} else {
			dividerPaint = null;
		}
		invalidate();
	}

	/**
	 * A colour set while the size is not positive is kept in the field and applied once a positive
	 * size arrives.
	 */
	public void setDividerColor(int dividerColor) {
		if (this.dividerColor != dividerColor) {
			this.dividerColor = dividerColor;
			updateDividerPaint();
		}
	}

	/**
	 * Sets the gravity of this layout. A value without horizontal bits gets
	 * LEFT, a value without vertical bits gets TOP.
	 * 
	 * @param gravity
	 *            See {@link android.view.Gravity}
	 */
	public void setGravity(int gravity) {
		// The comparison happens before missing bits are added, so an unchanged partial value is
		// reassigned and still requests a layout.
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

	public void setRowCount(int rowCount) {
		if (rowCount != this.rowCount) {
			this.rowCount = rowCount;
			requestLayout();
		}
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * The listener is called during every measure pass, so it can receive the same child many
	 * times.
	 */
	public void setOnNewLineListener(OnNewLineListener listener) {
		onNewLineListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingRight = getPaddingRight();
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft
				- paddingRight;
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop
				- paddingBottom;

		int measureWidth, measureHeight;
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int minWidth = 0, minHeight = 0;
		// getMinimumWidth and getMinimumHeight are called only from API 16; on older releases both
		// minimums stay 0.
		if (Build.VERSION.SDK_INT > 15) {
			minWidth = this.getMinimumWidth();
			minHeight = this.getMinimumHeight();
		}

		final int count = getChildCount();

		// EXACTLY and AT_MOST both take the offered width less padding as the content width.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			measureWidth = widthSpecSize - paddingLeft - paddingRight;
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			// With AT_MOST the columns share the offered size.
			measureWidth = widthSpecSize - paddingLeft - paddingRight;
		} else {
			// UNSPECIFIED: children are measured against the parent spec, and the content width is
			// the widest row's summed child widths, at least minWidth.
			int rowWidth = 0, rowCount = 0, totalWidth = 0;
			for (int i = 0; i < count; ++i) {
				final View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}

				LayoutParams params = LayoutParams.class.cast(child
						.getLayoutParams());
				child.measure(
						getChildMeasureSpec(widthMeasureSpec, paddingLeft
								+ paddingRight, params.width),
						getChildMeasureSpec(heightMeasureSpec, paddingTop
								+ paddingBottom, params.height));

				rowWidth += child.getMeasuredWidth();
				rowCount++;
				// A row's width counts once it fills up; a trailing partial row counts after the
				// loop. Spacing is not included.
				if (rowCount >= this.rowCount) {
					totalWidth = Math.max(rowWidth, totalWidth);
					rowCount = 0;
					rowWidth = 0;
				}

			}
			totalWidth = Math.max(rowWidth, totalWidth);
			totalWidth = Math.max(totalWidth, minWidth);
			measureWidth = totalWidth;
			int paddedSpecWidth = paddingLeft + paddingRight + widthSpecSize;
		}

		// Under EXACTLY the full spec height is kept, padding included. The other two values are
		// replaced after the rows are placed.
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			measureHeight = heightSpecSize;
		} else if (heightSpecMode == MeasureSpec.AT_MOST) {
			measureHeight = Math.min(minHeight, heightSpecSize);
		} else {
			measureHeight = -1;
		}

		// rowCount here is still the field, because the local of that name is declared a few lines
		// below. For example, 300 px of content with 3 columns gives 100 px columns at x = 0, 100
		// and 200 past the left padding.
		int itemMeasureWidth = measureWidth / rowCount;
		// AT_MOST lets wrap-content children be narrower than the column; their left edge stays at
		// the column start.
		final int itemWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				itemMeasureWidth, MeasureSpec.AT_MOST);

		int rowHeight = 0, rowCount = 0;
		int controlTop = paddingTop;
		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams params = LayoutParams.class.cast(child
					.getLayoutParams());
			child.measure(
					getChildMeasureSpec(itemWidthMeasureSpec, 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, 0, params.height));
			params.left = rowCount * itemMeasureWidth + paddingLeft;
			// Each row's first child adds a leading vertical gap, is flagged as starting a line
			// and is passed to the listener.
			if (rowCount == 0) {
				controlTop += verticalSpacing;
				params.newLine = true;
				if (onNewLineListener != null) {
					onNewLineListener.onView(child);
				}
			} else {
				// Cleared explicitly because the params survive between measure passes and a child
				// may move to another column.
				params.newLine = false;
			}
			params.top = controlTop;

			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

			rowCount++;
			// Closing a row adds another gap plus the row height, so consecutive rows sit two gaps
			// apart. With a 4 px gap and a 40 px first row, the row tops are 4 and 52 past the top
			// padding.
			if (rowCount >= this.rowCount) {
				controlTop += verticalSpacing + rowHeight;
				rowHeight = 0;
				rowCount = 0;
			}
		}
		// A trailing partial row adds its height too.
		if (rowCount > 0) {
			controlTop += verticalSpacing + rowHeight;
		}
		// Only EXACTLY keeps the spec-derived value set above; otherwise the content height is
		// used, capped by AT_MOST in resolveSize.
		measureHeight = heightSpecMode != MeasureSpec.EXACTLY ? Math.max(
				minHeight, controlTop + paddingBottom) : measureHeight;

		setMeasuredDimension(resolveSize(measureWidth + paddingLeft + paddingRight, widthMeasureSpec),
				resolveSize(measureHeight, heightMeasureSpec));
	}

	/**
	 * Applies the positions stored in onMeasure, relative to this view, and ignores the l/t/r/b
	 * arguments.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams params = LayoutParams.class.cast(child
					.getLayoutParams());
			child.layout(params.left, params.top,
					params.left + child.getMeasuredWidth(), params.top
							+ child.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws a line across the whole measured width at each row's first-child top minus one
		// gap. That is the top padding edge for the first row and 48 for the second row in the
		// example above.
		if (dividerPaint != null) {
			canvas.save();
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams params = LayoutParams.class.cast(child
						.getLayoutParams());
				if (params.newLine) {
					canvas.drawLine(0, params.top - verticalSpacing,
							getMeasuredWidth(), params.top - verticalSpacing,
							dividerPaint);
				}
			}
		}

	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			android.view.ViewGroup.LayoutParams lp) {
		return createLayoutParamsFrom(lp);
	}

	// Other params are converted by generateLayoutParams, since measure casts to this layout's own.
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	protected LayoutParams createLayoutParamsFrom(
			android.view.ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}

	/**
	 * Stores the position computed in onMeasure, the row-start flag, and a per-child horizontal
	 * and vertical spacing read from XML, which is -1 when not given.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		private static int defaultSpacing = -1;

		@SuppressWarnings("unused")
		private int horizontalSpacing = defaultSpacing;
		@SuppressWarnings("unused")
		private int verticalSpacing = defaultSpacing;
		private int left, top;
		private boolean newLine = false;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Copies width and height from params of another type; generateLayoutParams uses it for
		 * conversion.
		 */
		public LayoutParams(ViewGroup.LayoutParams params) {
			super(params);
		}

		/**
		 * Reads the per-child spacing attributes with -1 as the default; the TypedArray is
		 * recycled even if a read throws.
		 */
		private void readAttributes(Context context, AttributeSet attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.FlowLayout_LayoutParams);
			try {
				horizontalSpacing = a
						.getDimensionPixelSize(
								StyleableIds.FlowLayout_LayoutParams_layout_horizontalSpacing,
								defaultSpacing);
				verticalSpacing = a
						.getDimensionPixelSize(
								StyleableIds.FlowLayout_LayoutParams_layout_verticalSpacing,
								defaultSpacing);
			} finally {
				a.recycle();
			}
		}
	}

}
