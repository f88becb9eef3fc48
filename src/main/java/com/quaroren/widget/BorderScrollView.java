/*
 * A ScrollView that paints border decorations fixed to its visible area: thin lines on chosen
 * sides, and per-side strips filled from a color state list, a drawable, or both. Attributes are
 * read once by the constructor in readAttributes, which sends most values through the public
 * setters and applies the drawables and the inside-padding flag after the loop. onMeasure captures
 * the padding offsets that onDraw uses. updateBorder rebuilds the line paint whenever color,
 * width, sides or the inside-padding flag change.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;
import com.quaroren.resource.ResourceIds.StyleableIds;

public class BorderScrollView extends ScrollView {

	/**
	 * Drawn per side, stretched to that side's strip bounds; null means no drawable on that side.
	 */
	private Drawable topDrawable, bottomDrawable, leftDrawable, rightDrawable;
	/**
	 * Resolved against the view's current drawable state on every draw, so pressed or focused
	 * states can change a strip's color.
	 */
	private ColorStateList topColor, bottomColor, leftColor, rightColor;
	/**
	 * Strip thickness in pixels. A zero size gives an empty strip, except that a bottom drawable
	 * then falls back to its intrinsic height.
	 */
	private int topSize, bottomSize, leftSize, rightSize;
	private boolean insidePadding;
	/**
	 * Copied from the view padding in onMeasure, or zero when insidePadding is false; they stay
	 * zero until the first measure pass.
	 */
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	/**
	 * colorPaint is created lazily by getColorPaint; a null borderPaint means onDraw draws no
	 * lines.
	 */
	private Paint colorPaint, borderPaint;
	private int borderColor, borderWidth;
	private boolean leftBorder, rightBorder, topBorder, bottomBorder;
	/**
	 * Insets that shorten each line at its two ends; they do not affect the strips.
	 */
	private int topPaddingLeft, topPaddingRight, bottomPaddingLeft, bottomPaddingRight, leftPaddingTop, leftPaddingBottom,
			rightPaddingBottom, rightPaddingTop;

	public BorderScrollView(Context context) {
		this(context, null);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Only attributes actually present are returned by getIndexCount below, so unset ones keep
		// their field defaults.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.Border, defStyle, 0);
		int count = typedArray.getIndexCount();
		// These locals shadow the fields and are applied through the setters only after the array
		// is recycled.
		Drawable topDrawable = null, bottomDrawable = null, leftDrawable = null, rightDrawable = null;
		// Border lines stay inside the padding unless the attribute turns this off.
		boolean insidePadding = true;

		for (int i = 0; i < count; i++) {
			int index = typedArray.getIndex(i);
			if (index == StyleableIds.Border_border) {
				// Each of setBorders, setBorderWidth and setBorderColor calls updateBorder, so the
				// last of them to run sees all three values whatever their order in XML.
				setBorders(typedArray.getInt(index, 0));
			} else if (index == StyleableIds.Border_borderWidth) {
				setBorderWidth(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderColor) {
				setBorderColor(typedArray.getColor(index, 0));
			} else if (index == StyleableIds.Border_borderDrawableBottom) {
				bottomDrawable = typedArray.getDrawable(index);
			} else if (index == StyleableIds.Border_borderBottomColor) {
				// Color lists go straight into the fields without invalidate, since nothing has
				// been drawn yet.
				bottomColor = typedArray.getColorStateList(index);
			} else if (index == StyleableIds.Border_borderBottomSize) {
				setBorderBottomSize(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderDrawableTop) {
				topDrawable = typedArray.getDrawable(index);
			} else if (index == StyleableIds.Border_borderTopColor) {
				topColor = typedArray.getColorStateList(index);
			} else if (index == StyleableIds.Border_borderTopWidth) {
				setBorderTopSize(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderDrawableLeft) {
				leftDrawable = typedArray.getDrawable(index);
			} else if (index == StyleableIds.Border_borderLeftColor) {
				leftColor = typedArray.getColorStateList(index);
			} else if (index == StyleableIds.Border_borderLeftWidth) {
				setBorderLeftSize(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderDrawableRight) {
				rightDrawable = typedArray.getDrawable(index);
			} else if (index == StyleableIds.Border_borderRightColor) {
				rightColor = typedArray.getColorStateList(index);
			} else if (index == StyleableIds.Border_borderRightWidth) {
				setBorderRightSize(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderInsidePadding) {
				insidePadding = typedArray.getBoolean(index, insidePadding);
			} else if (index == StyleableIds.Border_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderTopPaddingRight) {
				setBorderTopPaddingRight(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(typedArray.getDimensionPixelSize(index, 0));
			} else if (index == StyleableIds.Border_borderRightPaddingTop) {
				setBorderRightPaddingTop(typedArray.getDimensionPixelSize(index, 0));
			}

		}
		typedArray.recycle();

		if (topDrawable != null)
			setBorderTopDrawable(topDrawable);
		if (bottomDrawable != null)
			setBorderBottomDrawable(bottomDrawable);
		if (leftDrawable != null)
			setBorderLeftDrawable(leftDrawable);
		if (rightDrawable != null)
			setBorderRightDrawable(rightDrawable);

		// Always called, so updateBorder runs once more after all attributes are in place.
		setBorderInsidePadding(insidePadding);
	}

	public void setBorderLeftSize(int size) {
		leftSize = size;
		invalidate();
	}

	public void setBorderRightSize(int size) {
		rightSize = size;
		invalidate();
	}

	public void setBorderTopSize(int size) {
		topSize = size;
		invalidate();
	}

	public void setBorderBottomSize(int size) {
		bottomSize = size;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable drawable) {
		leftDrawable = drawable;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable drawable) {
		rightDrawable = drawable;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable drawable) {
		topDrawable = drawable;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable drawable) {
		bottomDrawable = drawable;
		invalidate();
	}

	public void setBorderInsidePadding(boolean inside) {
		// The new value only changes the padding offsets at the next onMeasure.
		insidePadding = inside;
		updateBorder();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		updateBorder();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		updateBorder();
	}

	// Bit flags: 1 left, 2 right, 4 top, 8 bottom.
	public void setBorders(int value) {
		// For example, value 5 sets leftBorder and topBorder and leaves the other two false.
		leftBorder = (value & 1) != 0;
		rightBorder = (value & 2) != 0;
		topBorder = (value & 4) != 0;
		bottomBorder = (value & 8) != 0;
		updateBorder();
	}

	private void updateBorder() {
		// With no side flagged this returns without touching the paint or requesting a redraw.
		if (bottomBorder || rightBorder || topBorder || leftBorder) {
			// A color of 0 or a non-positive width drops the line paint, so no lines are drawn.
			// Drawing stays on for the strips and the scroll edge glow, and the invalidate repaints
			// without the old lines.
			if (borderColor == 0 || borderWidth <= 0) {
				if (borderPaint != null) {
					borderPaint = null;
					invalidate();
					setWillNotDraw(false);
				}
			} else {
				if (borderPaint == null)
					borderPaint = new Paint();
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				// Needed so onDraw runs for this ViewGroup subclass.
				setWillNotDraw(false);
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Children are drawn after onDraw, so borders lie beneath child content where they
		// overlap.
		super.onDraw(canvas);

		canvas.save();
		// The canvas arrives shifted by the scroll offset; adding it back pins borders to the
		// visible rect. Scrolled down 300px, the top line at paddingTop lands at content y 300,
		// the view's top edge.
		canvas.translate(getScrollX(), getScrollY());

		if (borderPaint != null) {
			if (bottomBorder) {
				// With width 400, padding 10 on each side and bottomPaddingLeft 20, the line runs
				// from x 30 to x 390 at y equal to height minus 10.
				canvas.drawLine(paddingLeft + bottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight - bottomPaddingRight,
						getMeasuredHeight() - paddingBottom, borderPaint);
			}
			if (topBorder) {
				canvas.drawLine(paddingLeft + topPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight - topPaddingRight, paddingTop, borderPaint);
			}
			if (leftBorder) {
				canvas.drawLine(paddingLeft, paddingTop + leftPaddingTop, paddingLeft, getMeasuredHeight()
						- paddingBottom - leftPaddingBottom, borderPaint);
			}
			if (rightBorder) {
				canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + rightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight()
						- paddingBottom - rightPaddingBottom, borderPaint);
			}

		}

		// Strips are drawn left, right, top, bottom, so later strips paint over earlier ones at
		// the corners. On each side the color fill goes down first and the drawable on top of it.
		if (leftColor != null || leftDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int right = paddingLeft + leftSize;
			int bottom = getMeasuredHeight() - paddingBottom;

			if (leftColor != null) {
				// Falls back to the list's default color when no entry matches the current state.
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), leftColor.getColorForState(getDrawableState(), leftColor.getDefaultColor()));
			}
			if (leftDrawable != null) {
				// Only stateful drawables get the view's state; others are drawn as they are.
				if (leftDrawable.isStateful())
					leftDrawable.setState(getDrawableState());
				leftDrawable.setBounds(left, top, right, bottom);
				leftDrawable.draw(canvas);
			}
		}

		if (rightColor != null || rightDrawable != null) {
			// With width 400, paddingRight 10 and rightSize 6, the strip spans x 384 to 390.
			int left = getMeasuredWidth() - paddingRight - rightSize;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;

			if (rightColor != null) {
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), rightColor.getColorForState(getDrawableState(), rightColor.getDefaultColor()));
			}
			if (rightDrawable != null) {
				if (rightDrawable.isStateful())
					rightDrawable.setState(getDrawableState());
				rightDrawable.setBounds(left, top, right, bottom);
				rightDrawable.draw(canvas);
			}
		}

		if (topColor != null || topDrawable != null) {
			int left = paddingLeft;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = paddingTop + topSize;

			if (topColor != null) {
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), topColor.getColorForState(getDrawableState(), topColor.getDefaultColor()));
			}
			if (topDrawable != null) {
				if (topDrawable.isStateful())
					topDrawable.setState(getDrawableState());
				topDrawable.setBounds(left, top, right, bottom);
				topDrawable.draw(canvas);
			}
		}

		if (bottomColor != null || bottomDrawable != null) {
			int left = paddingLeft;
			// With height 600, bottomSize 8 and paddingBottom 0, the strip spans y 592 to 600.
			int top = getMeasuredHeight() - bottomSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;

			if (bottomColor != null) {
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), bottomColor.getColorForState(getDrawableState(),
						bottomColor.getDefaultColor()));
			}
			if (bottomDrawable != null) {
				int size = bottomSize;
				// When bottomSize is 0 and the drawable's intrinsic height is 8, size becomes 8
				// and top moves to height minus 8. The color fill above still used the zero-height
				// rect.
				if (size <= 0 && bottomDrawable.getIntrinsicHeight() > 0) {
					size = bottomDrawable.getIntrinsicHeight();
					top = getMeasuredHeight() - size - paddingBottom;
				}
				canvas.save();
				if (bottomDrawable.isStateful())
					bottomDrawable.setState(getDrawableState());
				// Translating to top lets the bounds start at 0; the save and restore around it
				// keep this shift out of the outer canvas state.
				canvas.translate(0, top);
				bottomDrawable.setBounds(left, 0, right, size);
				bottomDrawable.draw(canvas);
				canvas.restore();
			}
		}

		// Matches the save before the scroll translation, so later drawing sees the canvas
		// unchanged.
		canvas.restore();

	}

	/**
	 * One paint is reused for every colored strip; each strip's color is passed to
	 * BorderDrawer.drawColoredRect alongside it.
	 */
	private Paint getColorPaint() {
		if (colorPaint == null) {
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding is read after the superclass measures, and onDraw uses these copies instead of
		// querying padding each frame.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When false, lines and strips hug the view's outer edges and ignore padding.
		if (insidePadding) {
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();

		} else {
			paddingLeft = 0;
			paddingRight = 0;
			paddingTop = 0;
			paddingBottom = 0;
		}
	}

	/**
	 * These setters only request a redraw, since the insets are read directly in onDraw.
	 */
	public void setBorderTopPaddingLeft(int value) {
		topPaddingLeft = value;
		invalidate();
	}

	public void setBorderTopPaddingRight(int value) {
		topPaddingRight = value;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int value) {
		bottomPaddingLeft = value;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int value) {
		bottomPaddingRight = value;
		invalidate();
	}

	public void setBorderLeftPaddingTop(int value) {
		leftPaddingTop = value;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int value) {
		leftPaddingBottom = value;
		invalidate();
	}

	public void setBorderRightPaddingBottom(int value) {
		rightPaddingBottom = value;
		invalidate();
	}

	public void setBorderRightPaddingTop(int value) {
		rightPaddingTop = value;
		invalidate();
	}

}
