/*
 * Custom view that draws a marker drawable with a line on each side, forming one node of a
 * timeline. XML attributes set the marker, line drawables, sizes, orientation and marker
 * placement. updateLayout turns these into drawable bounds after measuring, on size changes and
 * after each setter, and onDraw paints the marker and then both lines. Lines run horizontally when
 * the orientation is 0 and vertically otherwise, each stopping linePadding short of the marker.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import com.quaroren.res.ResourceIds;

public class TimeLineView extends View {
	private Drawable mMarker;
	private Drawable mStartLine;
	private Drawable mEndLine;
	private Rect mMarkerBounds;
	private int mMarkerSize;
	private int mLineSize;
	private int mLineOrientation;
	private boolean mMarkerInCenter;
	private int mLinePadding;
	private Context mContext;

	public TimeLineView(Context context) {
		this(context, null);
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read once here; later changes go through the setters, which recompute bounds.
	 */
	public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		loadAttributes(attrs);
	}

	/**
	 * Defaults are a 20dp marker, a 2dp line, orientation 1 (vertical), no line padding and a
	 * centred marker; both lines take the same drawable from the line attribute.
	 */
	private void loadAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				ResourceIds.StyleableIds.TimeLineView);
		if (attrs != null) {
			mMarker = a
					.getDrawable(ResourceIds.StyleableIds.TimeLineView_marker);
			mStartLine = a
					.getDrawable(ResourceIds.StyleableIds.TimeLineView_line);
			mEndLine = a
					.getDrawable(ResourceIds.StyleableIds.TimeLineView_line);
			mMarkerSize = a
					.getDimensionPixelSize(
							ResourceIds.StyleableIds.TimeLineView_markerSize,
							dpToPx(20.0f, mContext));
			mLineSize = a
					.getDimensionPixelSize(
							ResourceIds.StyleableIds.TimeLineView_lineSize,
							dpToPx(2.0f, mContext));
			mLineOrientation = a
					.getInt(ResourceIds.StyleableIds.TimeLineView_lineOrientation,
							1);
			mLinePadding = a
					.getDimensionPixelSize(
							ResourceIds.StyleableIds.TimeLineView_linePadding,
							0);
			mMarkerInCenter = a
					.getBoolean(
							ResourceIds.StyleableIds.TimeLineView_markerInCenter,
							true);
			a.recycle();
		}

		// With no line drawable given, both lines fall back to darker gray so the node still shows
		// its connecting lines.
		if (mStartLine == null && mEndLine == null) {
			mStartLine = new ColorDrawable(mContext.getResources().getColor(
					android.R.color.darker_gray));
			mEndLine = new ColorDrawable(mContext.getResources().getColor(
					android.R.color.darker_gray));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The view asks for a square of the marker plus padding, so a 20px marker with 4px padding
		// on each side asks for 28 by 28, and resolveSizeAndState then fits that to the parent's
		// limits.
		int w = mMarkerSize + getPaddingLeft() + getPaddingRight();
		int h = mMarkerSize + getPaddingTop() + getPaddingBottom();

		int widthSize = resolveSizeAndState(w, widthMeasureSpec, 0);
		int heightSize = resolveSizeAndState(h, heightMeasureSpec, 0);

		setMeasuredDimension(widthSize, heightSize);
		// During measuring getWidth and getHeight still hold the previous size; onSizeChanged
		// repeats the layout once the new size is known.
		updateLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateLayout();
	}

	private void updateLayout() {
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int width = getWidth();
		int height = getHeight();

		// The marker shrinks to fit the content area: a 20px marker in a view 30 wide with 8px
		// padding on each side becomes 14.
		final int markerSize = Math.min(mMarkerSize,
				Math.min(width - paddingLeft - paddingRight, height
						- paddingTop - paddingBottom));
		// A centred marker sits at the middle of the whole view, ignoring padding, while otherwise
		// it sits at the top-left padding corner; markerSize / 2 truncates, so an odd size loses a
		// pixel.
		if (mMarkerInCenter) {
			if (mMarker != null) {
				mMarker.setBounds(width / 2 - markerSize / 2, height / 2
						- markerSize / 2, width / 2 + markerSize / 2, height
						/ 2 + markerSize / 2);
				mMarkerBounds = mMarker.getBounds();
			}
		} else {
			if (mMarker != null) {
				mMarker.setBounds(paddingLeft, paddingTop, paddingLeft
						+ markerSize, paddingTop + markerSize);
				mMarkerBounds = mMarker.getBounds();
			}
		}
		// Bounds stay null until a marker has been laid out, and until then no line bounds are
		// set.
		if (null != mMarkerBounds) {
			final int centerX = mMarkerBounds.centerX();
			// left is used only by vertical lines and top only by horizontal ones.
			final int left = centerX - (mLineSize >> 1);
			final int top = mMarkerBounds.centerY() - (mLineSize >> 1);
			// Orientation 0 runs one line from the left edge to the marker and the other from the
			// marker to the right edge.
			if (mLineOrientation == 0) {
				if (null != mStartLine) {
					// The line is centred on the marker. For example, centerY 50 and line 2 give y
					// 49 to 51.
					mStartLine.setBounds(
							0,
							top,
							mMarkerBounds.left
									- mLinePadding,
							top + mLineSize);
				}

				if (null != mEndLine) {
					mEndLine.setBounds(
							mMarkerBounds.right
									+ mLinePadding,
							top,
							width,
							top + mLineSize);
				}
			} else {
				// Vertical lines span from the top edge to linePadding above the marker, then from
				// linePadding below it to the bottom edge.
				if (null != mStartLine) {
					mStartLine
							.setBounds(left, 0, left + mLineSize,
									mMarkerBounds.top
											- mLinePadding);
				}

				if (null != mEndLine) {
					mEndLine.setBounds(left,
							mMarkerBounds.bottom + mLinePadding,
							left + mLineSize, height);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Lines are drawn after the marker, so they cover it wherever their bounds reach into it.
		if (mMarker != null)
			mMarker.draw(canvas);

		if (mStartLine != null)
			mStartLine.draw(canvas);

		if (mEndLine != null)
			mEndLine.draw(canvas);
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
		updateLayout();
	}

	public void setMarker(Drawable marker, int color) {
		mMarker = marker;
		// SRC mode draws the filter color in place of the drawable's own colors.
		mMarker.setColorFilter(color, PorterDuff.Mode.SRC);
		updateLayout();
	}

	public void setMarkerColor(int color) {
		mMarker.setColorFilter(color, PorterDuff.Mode.SRC);
		updateLayout();
	}

	/**
	 * A new solid-color start line is installed, and lineType may then clear one or both lines
	 * through hideLines.
	 */
	public void setStartLine(int color, int lineType) {
		mStartLine = new ColorDrawable(color);
		hideLines(lineType);
	}

	public void setEndLine(int color, int lineType) {
		mEndLine = new ColorDrawable(color);
		hideLines(lineType);
	}

	public void setMarkerSize(int markerSize) {
		mMarkerSize = markerSize;
		updateLayout();
	}

	public void setLineSize(int lineSize) {
		mLineSize = lineSize;
		updateLayout();
	}

	public void setLinePadding(int padding) {
		mLinePadding = padding;
		updateLayout();
	}

	/**
	 * Private overloads that hideLines uses to clear a line; each recomputes the bounds.
	 */
	private void setStartLine(Drawable startLine) {
		mStartLine = startLine;
		updateLayout();
	}

	private void setEndLine(Drawable endLine) {
		mEndLine = endLine;
		updateLayout();
	}

	// 1 hides the start line, 2 the end line, 3 both
	public void hideLines(int lineType) {
		if (lineType == 1) {
			setStartLine(null);
		} else if (lineType == 2) {
			setEndLine(null);
		} else if (lineType == 3) {
			setStartLine(null);
			setEndLine(null);
		}
		// This runs for every lineType, so other values only refresh the bounds and hide nothing.
		updateLayout();
	}

	private int dpToPx(float dp, Context context) {
		return dpToPx(dp, context.getResources());
	}

	/**
	 * The cast truncates toward zero: 2.5dp at density 1.5 is 3.75, which becomes 3px.
	 */
	private int dpToPx(float dp, Resources resource) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resource.getDisplayMetrics());
		return (int) px;
	}
}
