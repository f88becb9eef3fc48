/*
 * Extends a TextView to paint decorations over its text: thin lines on chosen sides, filled strips
 * or drawables per side, and a small badge as a dot or drawable. The constructors that take an
 * AttributeSet read two styleable groups once, pushing values into fields through setters that
 * mostly just store and invalidate. onMeasure caches the padding insets and works out the badge
 * position, and onDraw reads those cached values after the text is drawn. Border and badge
 * geometry therefore depends on a measure pass having run, and these cached values change only
 * when the view is measured again.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import com.quaroren.resources.ResourceIds;

public class BorderTextView extends android.widget.TextView {
	/**
	 * Insets that onDraw measures every border from; onMeasure copies them from the view padding
	 * when insidePadding is true, otherwise sets them to zero, and they stay 0 before the first
	 * measure.
	 */
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	/**
	 * Per-side drawables stretched over that side's strip and given the view's drawable state when
	 * they are stateful.
	 */
	private Drawable bottomBorderDrawable, topBorderDrawable,
			leftBorderDrawable, rightBorderDrawable;
	/**
	 * Strip thickness in pixels: width for left and right, height for top and bottom; a bottom
	 * drawable falls back to its intrinsic height when this is zero or less.
	 */
	private int bottomBorderSize, topBorderSize, leftBorderSize, rightBorderSize;
	/**
	 * End insets that shorten the thin top and bottom lines; the bottom pair also narrows the
	 * bounds of the bottom drawable.
	 */
	private int topPaddingLeft, topPaddingRight, bottomPaddingLeft,bottomPaddingRight;
	/**
	 * End insets that shorten the thin left and right lines only; strips ignore them.
	 */
	private int leftPaddingTop,leftPaddingBottom,rightPaddingTop,rightPaddingBottom;
	/**
	 * Strip colours, resolved against the current drawable state on every draw, with the list's
	 * default colour used when no state matches.
	 */
	private ColorStateList bottomBorderColor, topBorderColor, leftBorderColor,rightBorderColor;
	/**
	 * One lazily created paint shared by all four coloured strips.
	 */
	private Paint colorPaint;

	private int borderColor;
	private int borderWidth;
	// 取值1、2、4、8
	private boolean hasLeftBorder, hasRightBorder, hasTopBorder,hasBottomBorder;

	/**
	 * Starts true in parseAttributes unless the layout turns it off.
	 */
	private boolean insidePadding;

	/**
	 * Null means no thin lines are drawn; refreshBorder creates it once a side is on, the colour
	 * is non-zero and the width is positive.
	 */
	private Paint borderPaint;

	/**
	 * Set by setBadgeRadius; true exactly when the last radius given was positive.
	 */
	private boolean badgeVisible;
	/**
	 * Badge anchor computed in onMeasure: the circle centre, or the drawable's top-left corner.
	 */
	private int badgeX, badgeY;
	private int badgeRadius;
	private Rect badgeRect;
	// bit flags 1, 2, 4, 8
	private int badgePosition;
	/**
	 * Badge side flags decoded from the bit mask passed to setBadgePostion.
	 */
	private boolean badgeAtLeft, badgeAtTop, badgeAtRight, badgeAtBottom;
	private int badgeColor;
	private Drawable badgeDrawable;
	private Paint badgePaint;
	private int badgePadding;
	private int badgeMargin;

	/**
	 * Reads no attributes, so every border is off and the badge is hidden until setters are
	 * called.
	 */
	public BorderTextView(Context context) {
		super(context, null);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs, 0);
	}

	public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parseAttributes(context, attrs, defStyleAttr);
	}

	/**
	 * Only attributes present in the layout or style appear in the index loop, so absent ones keep
	 * their field defaults of 0, null or false. Colour lists are stored straight into fields,
	 * while drawables are collected in locals and applied after the loop.
	 */
	private void parseAttributes(Context context, AttributeSet attrs,
			int defStyleAttr) {
		Drawable leftBorderDrawable = null;
		Drawable rightBorderDrawable = null;
		Drawable topBorderDrawable = null;
		Drawable bottomBorderDrawable = null;
		boolean insidePadding = true;
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.StyleableIds.Border, defStyleAttr, 0);
		int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			// Bit mask of sides, decoded by setBorders.
			if (attr == ResourceIds.StyleableIds.Border_border) {
				setBorders(a.getInt(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Border_borderWidth) {
				setBorderWidth(a.getDimensionPixelSize(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Border_borderColor) {
				setBorderColor(a.getColor(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom){
				bottomBorderDrawable = a.getDrawable(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor) {
				bottomBorderColor = a.getColorStateList(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderBottomSize) {
				setBorderBottomSize(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
				setBorderTopPaddingRight(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderDrawableTop){
				topBorderDrawable = a.getDrawable(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderTopColor) {
				topBorderColor = a.getColorStateList(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderTopWidth) {
				setBorderTopSize(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderDrawableLeft){
				leftBorderDrawable = a.getDrawable(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderLeftColor) {
				leftBorderColor = a.getColorStateList(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderLeftWidth) {
				setBorderLeftSize(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderDrawableRight){
				rightBorderDrawable = a.getDrawable(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderRightColor) {
				rightBorderColor = a.getColorStateList(attr);
			}else if (attr == ResourceIds.StyleableIds.Border_borderRightWidth) {
				setBorderRightSize(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderInsidePadding) {
				// Keeps true when the attribute is given without a usable value.
				insidePadding = a.getBoolean(attr, insidePadding);
			}else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(a.getDimensionPixelSize(attr, 0));
			}else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
				setBorderRightPaddingTop(a.getDimensionPixelSize(attr, 0));
			}
		}
		// The array must be recycled before it is obtained again for the badge group and must not
		// be read afterwards; the drawables it returned remain usable.
		a.recycle();
		if (topBorderDrawable != null){
			setBorderTopDrawable(topBorderDrawable);
		}
		if (bottomBorderDrawable !=null){
			setBorderBottomDrawable(bottomBorderDrawable);
		}
		if (leftBorderDrawable != null){
			setBorderLeftDrawable(leftBorderDrawable);
		}
		if (rightBorderDrawable != null){
			setBorderRightDrawable(rightBorderDrawable);
		}
		// Runs even when the attribute is absent, so refreshBorder makes one final pass with the
		// sides, colour and width already parsed.
		setBorderInsidePadding(insidePadding);

		a = context.obtainStyledAttributes(attrs,
				ResourceIds.StyleableIds.Badge, defStyleAttr, 0);

		N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == ResourceIds.StyleableIds.Badge_badgePosition) {
				setBadgePostion(a.getInt(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Badge_badgeColor) {
				setBadgeColor(a
						.getColor(attr, android.R.color.black));
			} else if (attr == ResourceIds.StyleableIds.Badge_badgePadding) {
				setBadgePadding(a.getDimensionPixelSize(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin) {
				setBadgeMargin(a.getDimensionPixelSize(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius) {
				setBadgeRadius(a.getDimensionPixelSize(attr, 0));
			} else if (attr == ResourceIds.StyleableIds.Badge_badgeResource) {
				setBadgeResource(a.getDrawable(attr));
			}
		}
		a.recycle();
	}

	/**
	 * Side-size setters only store and invalidate; the new size is picked up by the next onDraw
	 * without a re-measure.
	 */
	public void setBorderLeftSize(int size){
		this.leftBorderSize = size;
		invalidate();
	}
	public void setBorderRightSize(int size){
		this.rightBorderSize = size;
		invalidate();
	}
	public void setBorderTopSize(int size){
		this.topBorderSize = size;
		invalidate();
	}
	public void setBorderBottomSize(int size){
		this.bottomBorderSize = size;
		invalidate();
	}

	public void setBorderTopPaddingLeft(int paddingLeft){
		this.topPaddingLeft = paddingLeft;
		invalidate();
	}

	public void setBorderTopPaddingRight(int paddingRight){
		this.topPaddingRight = paddingRight;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int paddingLeft){
		this.bottomPaddingLeft = paddingLeft;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int paddingRight){
		this.bottomPaddingRight = paddingRight;
		invalidate();
	}

	public void setBorderLeftPaddingTop(int paddingTop){
		this.leftPaddingTop = paddingTop;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int paddingBottom){
		this.leftPaddingBottom = paddingBottom;
		invalidate();
	}

	public void setBorderRightPaddingBottom(int paddingBottom){
		this.rightPaddingBottom = paddingBottom;
		invalidate();
	}

	public void setBorderRightPaddingTop(int paddingTop){
		this.rightPaddingTop = paddingTop;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable drawable){
		this.leftBorderDrawable = drawable;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable drawable){
		this.rightBorderDrawable = drawable;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable drawable){
		this.topBorderDrawable = drawable;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable drawable){
		this.bottomBorderDrawable = drawable;
		invalidate();
	}

	/**
	 * Cached padding is recomputed only in onMeasure, so changing this flag does not move the
	 * borders until the next measure pass.
	 */
	public void setBorderInsidePadding(boolean insidePadding) {
		this.insidePadding = insidePadding;
		refreshBorder();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		refreshBorder();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		refreshBorder();
	}

	/**
	 * Bit 1 is left, 2 right, 4 top, 8 bottom; for example 9 is 1 plus 8, turning on the left and
	 * bottom lines and turning off the others.
	 */
	public void setBorders(int sides) {
		this.hasLeftBorder = (sides & 1) != 0;
		this.hasRightBorder = (sides & 2) != 0;
		this.hasTopBorder = (sides & 4) != 0;
		this.hasBottomBorder = (sides & 8) != 0;
		refreshBorder();
	}

	/**
	 * Returns without touching the paint when no side is on; a paint left from earlier then stays,
	 * but onDraw draws no lines because every side flag is false.
	 */
	private void refreshBorder() {
		if (!hasBottomBorder && !hasRightBorder && !hasTopBorder && !hasLeftBorder)
			return;
		// A zero color or non-positive width turns the line borders off. The paint is dropped and
		// the view keeps drawing its text.
		if (borderColor == 0 || borderWidth <= 0) {
			// Invalidates only when a paint existed, so repeated calls with a zero colour do
			// nothing.
			if (null != borderPaint) {
				borderPaint = null;
				invalidate();
				setWillNotDraw(false);
			}
			return;
		}

		// The paint is reused, so later colour or width changes update it in place.
		if (null == borderPaint) {
			borderPaint = new Paint();

		}
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		// Without this the view could skip onDraw, and the lines would never appear.
		setWillNotDraw(false);
		invalidate();
	}

	/**
	 * Bits are 1 left, 2 top, 4 right, 8 bottom; for example 6 sets top and right. The flags only
	 * feed onMeasure, so invalidating alone leaves badgeX and badgeY at their last measured
	 * values.
	 */
	public void setBadgePostion(int badgePosition) {
		if (this.badgePosition != badgePosition) {
			badgeAtLeft = 1 == (badgePosition & 1);
			badgeAtTop = 2 == (badgePosition & 2);
			badgeAtRight = 4 == (badgePosition & 4);
			badgeAtBottom = 8 == (badgePosition & 8);
			invalidate();
		}
	}

	/**
	 * Distance in pixels from the edges that onMeasure uses when placing the badge.
	 */
	public void setBadgePadding(int padding) {
		if (badgePadding != padding) {
			badgePadding = padding;
			invalidate();
		}
	}

	/**
	 * Returns early when unchanged; the Rect is allocated once, on the first new value.
	 */
	public void setBadgeMargin(final int badgeMargin) {
		if (this.badgeMargin == badgeMargin)
			return;
		if (null == badgeRect)
			this.badgeRect = new Rect();

		this.badgeMargin = badgeMargin;
		invalidate();
	}

	public void setBadgeResource(Drawable badgeDrawable) {
		if (this.badgeDrawable != badgeDrawable) {
			this.badgeDrawable = badgeDrawable;
			invalidate();
		}
	}

	/**
	 * A positive radius shows the badge and zero or a negative one hides it; badgeX and badgeY are
	 * set only in a measure pass where the radius is already positive.
	 */
	public void setBadgeRadius(final int badgeRadius) {
		if (this.badgeRadius == badgeRadius)
			return;
		this.badgeRadius = badgeRadius;
		badgeVisible = badgeRadius > 0;
		invalidate();
	}

	/**
	 * Stores the colour on the shared anti-aliased badge paint, creating that paint if needed.
	 */
	public void setBadgeColor(final int badgeColor) {
		if (this.badgeColor == badgeColor)
			return;
		this.badgeColor = badgeColor;
		getBadgePaint().setColor(this.badgeColor);
		invalidate();
	}

	private Paint getBadgePaint() {
		if (null == badgePaint) {
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}

	/**
	 * Text is drawn first, so every decoration covers it. Order is thin lines, then left, right,
	 * top and bottom strips, each strip painting its colour before its drawable, so later strips
	 * overlap the corners of earlier ones.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (null != borderPaint) {
			if (hasBottomBorder) {
				// Example: measured height 100 and paddingBottom 8 put the line at y 92, running
				// from paddingLeft plus bottomPaddingLeft to the width minus paddingRight and
				// bottomPaddingRight.
				canvas.drawLine(paddingLeft+bottomPaddingLeft, getMeasuredHeight() - paddingBottom,
						getMeasuredWidth() - paddingRight-bottomPaddingRight, getMeasuredHeight()
								- paddingBottom, borderPaint);
			}
			if (hasTopBorder) {
				canvas.drawLine(paddingLeft+topPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight-topPaddingRight, paddingTop, borderPaint);
			}
			if (hasLeftBorder) {
				canvas.drawLine(paddingLeft, paddingTop+leftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom-leftPaddingBottom,
						borderPaint);
			}
			if (hasRightBorder) {
				canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop+rightPaddingTop, getMeasuredWidth()
						- paddingRight, getMeasuredHeight() - paddingBottom-rightPaddingBottom, borderPaint);
			}
		}
		if (leftBorderColor != null || leftBorderDrawable != null){
			int left = paddingLeft;
			int top = paddingTop;
			int right = paddingLeft + leftBorderSize;
			int bottom = getMeasuredHeight() - paddingBottom;
			// The colour comes from the current drawable state, so pressed or focused states can
			// tint the strip.
			if (leftBorderColor != null) {
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,getColorPaint(),
						leftBorderColor.getColorForState(getDrawableState(), leftBorderColor.getDefaultColor()));
			}

			if (leftBorderDrawable != null){
				// Only stateful drawables get the view's state; others draw unchanged.
				if (leftBorderDrawable.isStateful())
					leftBorderDrawable.setState(getDrawableState());
				leftBorderDrawable.setBounds(left, top, right,bottom);
				leftBorderDrawable.draw(canvas);
			}
		}
		if (rightBorderColor != null || rightBorderDrawable != null){
			// Example: width 200, paddingRight 10 and size 4 give a strip from x 186 to 190.
			int left = getMeasuredWidth() - paddingRight - rightBorderSize;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (rightBorderColor != null) {
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,getColorPaint(),
						rightBorderColor.getColorForState(getDrawableState(), rightBorderColor.getDefaultColor()));
			}

			if (rightBorderDrawable != null){
				if (rightBorderDrawable.isStateful())
					rightBorderDrawable.setState(getDrawableState());
				rightBorderDrawable.setBounds(left, top, right, bottom);
				rightBorderDrawable.draw(canvas);
			}
		}

		if (topBorderColor != null || topBorderDrawable != null){
			int left = paddingLeft;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = paddingTop + topBorderSize;
			if (topBorderColor != null) {
				BorderDrawer.drawColoredRect(canvas, left,top,right, bottom, getColorPaint(),
						topBorderColor.getColorForState(getDrawableState(), topBorderColor.getDefaultColor()));
			}
			if (topBorderDrawable != null){
				if (topBorderDrawable.isStateful())
					topBorderDrawable.setState(getDrawableState());
				topBorderDrawable.setBounds(left,top,right, bottom);
				topBorderDrawable.draw(canvas);
			}
		}
		if (bottomBorderColor != null || bottomBorderDrawable != null){
			int left = paddingLeft;
			// Strip sits above the bottom padding; size 4, height 100 and paddingBottom 0 give top
			// 96.
			int top = getMeasuredHeight() - bottomBorderSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (bottomBorderColor != null) {
				BorderDrawer.drawColoredRect(canvas, left,top,right, bottom, getColorPaint(),
						bottomBorderColor.getColorForState(getDrawableState(), bottomBorderColor.getDefaultColor()));
			}
			if (bottomBorderDrawable != null){
				int height = bottomBorderSize;
				// fall back to the drawable's own height when no size is set
				if (height<=0 && bottomBorderDrawable.getIntrinsicHeight()>0){
					height = bottomBorderDrawable.getIntrinsicHeight();
					top = getMeasuredHeight() - height-paddingBottom;
				}

				canvas.save();
				if (bottomBorderDrawable.isStateful()){
					bottomBorderDrawable.setState(getDrawableState());
				}
				// Translating lets the bounds start at y 0; the matching save and restore keep the
				// shift from reaching the badge.
				canvas.translate(0,top);
				// Unlike the other strips, the bottom drawable is inset horizontally by the bottom
				// line's end insets.
				bottomBorderDrawable.setBounds(left+bottomPaddingLeft,0,right-bottomPaddingRight,height);
				bottomBorderDrawable.draw(canvas);
				canvas.restore();
			}
		}

		// Matches the save before the border section, so the badge draws on the untouched canvas.
		canvas.restore();

		// A drawable gets a square of side badgeRadius with its top-left at badgeX, badgeY, while
		// the fallback circle is centred there with that radius.
		if (badgeVisible && badgeRadius > 0) {
			if (badgeDrawable != null) {
				badgeDrawable.setBounds(badgeX, badgeY, badgeX+badgeRadius, badgeY+badgeRadius);
				badgeDrawable.draw(canvas);
			} else {
				canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
			}
		}

	}

	private Paint getColorPaint(){
		if (null == colorPaint){
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs after super so the measured width and height are available for the badge
		// coordinates.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (insidePadding){
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();
		}else {
			paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
		}

		if (badgeRadius > 0) {

			final int width = getMeasuredWidth();
			final int height = getMeasuredHeight();

			// With width 120, padding 10 and only the top flag set, x is 120 minus 10, giving 110,
			// and y is 10; with only the left flag, both are 10; with no flag set, both are 0.
			badgeX = (badgeAtRight || badgeAtLeft) ? badgePadding
					: ((badgeAtBottom | badgeAtTop) ? width - badgePadding : 0);
			badgeY = (badgeAtLeft || badgeAtTop) ? badgePadding
					: ((badgeAtRight | badgeAtBottom) ? height - badgePadding
							: 0);
		}
	}

}
