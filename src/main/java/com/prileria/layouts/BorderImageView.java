/*
 * Extends ImageView to paint optional borders and a badge over the image. Borders come in two
 * independent kinds: thin lines drawn with one shared Paint on sides chosen by a bitmask, and
 * per-side bands filled from a ColorStateList, a Drawable or both, each side with its own
 * thickness and end insets. readAttributes feeds XML values from the BorderableViews and Badge
 * styleables through the public setters, each of which stores its value and invalidates. onMeasure
 * caches the padding edges the borders are drawn against and computes the badge anchor, and onDraw
 * then paints lines, bands and the badge, in that order, after the image.
 */
package com.prileria.layouts;

import com.quaroren.widget.BorderDrawer;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

	/**
	 * Side flags decoded from the borders bitmask by setBorders; they gate only the thin lines,
	 * not the colored or drawable bands.
	 */
	private boolean hasLeftBorder;
	private boolean hasRightBorder;
	private boolean hasTopBorder;
	private boolean hasBottomBorder;
	/**
	 * Shared line paint. It is non-null only while a side flag is set, the color is nonzero and
	 * the width is positive, and onDraw skips every line while it is null.
	 */
	private Paint borderPaint;
	private int borderColor;
	private int borderWidth;

	/**
	 * Edges used by onDraw. onMeasure copies them from the view's padding when borderInsidePadding
	 * is set and zeroes them otherwise, so borders sit at the padding edge or at the view edge.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	/**
	 * Set by setBadgeRadius: a positive radius makes the badge visible.
	 */
	private boolean badgeVisible;
	/**
	 * Decoded from the badge position bits and read only by the placement rules in onMeasure.
	 */
	private boolean badgeAlignLeft;
	private boolean badgeAlignTop;
	private boolean badgeAlignBottom;
	private boolean badgeAlignRight;
	private int badgePosition;
	private int badgePadding;
	private int badgeMargin;
	private Drawable badgeDrawable;
	private int badgeRadius;
	private int badgeColor;
	private Paint badgePaint;
	/**
	 * Badge anchor computed in onMeasure: the circle's centre, or the badge drawable's top-left
	 * corner.
	 */
	private int badgeX;
	private int badgeY;
	private Rect badgeRect;
	/**
	 * Band thickness in pixels per side; left and right are widths, top and bottom are heights. A
	 * bottom size of zero or less lets the bottom drawable use its intrinsic height.
	 */
	private int borderLeftSize;
	private int borderRightSize;
	private int borderTopSize;
	private int borderBottomSize;
	/**
	 * Insets that shorten the thin top and bottom lines at their ends; the bottom pair also insets
	 * the bottom drawable. For example, a top-left inset of 10 moves the top line's start 10
	 * pixels in from the left edge.
	 */
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	private int borderBottomPaddingLeft;
	private int borderBottomPaddingRight;
	private Drawable borderLeftDrawable;
	private Drawable borderRightDrawable;
	private Drawable borderTopDrawable;
	private Drawable borderBottomDrawable;
	private boolean borderInsidePadding;
	/**
	 * Per-side band colors, resolved against the view's drawable state on each draw and falling
	 * back to the default color.
	 */
	private ColorStateList borderBottomColor;
	private ColorStateList borderTopColor;
	private ColorStateList borderLeftColor;
	private ColorStateList borderRightColor;
	/**
	 * Created lazily by getColorPaint and reused for every colored band.
	 */
	private Paint colorPaint;
	/**
	 * Insets that shorten the thin left and right lines at their top and bottom ends.
	 */
	private int borderLeftPaddingTop;
	private int borderLeftPaddingBottom;
	private int borderRightPaddingBottom;
	private int borderRightPaddingTop;

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	/**
	 * Reads no attributes, so every border and badge field keeps its Java default until a setter
	 * is called.
	 */
	public BorderImageView(Context context) {
		super(context, null);
	}

	/**
	 * Walks only the attributes actually present (getIndexCount and getIndex), so absent ones
	 * leave the defaults untouched. Border drawables are held in locals and applied after the
	 * loop, and insidePadding starts at true, so setBorderInsidePadding runs once even when its
	 * attribute is absent.
	 */
	private void readAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.BorderableViews, defStyle, 0);
		int n = ta.getIndexCount();
		boolean insidePadding = true;
		Drawable topDrawable = null;
		Drawable bottomDrawable = null;
		Drawable leftDrawable = null;
		Drawable rightDrawable = null;
		// Values go through the setters as they are met, so updateBorderPaint may run several
		// times. Because it reads the current fields each time, the last call sees the final
		// bitmask, width and color whatever their XML order.
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			if (attr == R.styleable.BorderableViews_borders) {
				int borders = ta.getInt(attr, 0);
				setBorders(borders);

			} else if (attr == R.styleable.BorderableViews_borderWidth) {
				setBorderWidth(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderColor) {
				setBorderColor(ta.getColor(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderBottom) {
				bottomDrawable = ta.getDrawable(attr);

			} else if (attr == R.styleable.BorderableViews_borderBottomColor) {
				borderBottomColor = ta.getColorStateList(attr);

			} else if (attr == R.styleable.BorderableViews_borderBottomSize) {
				setBorderBottomSize(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
				setBorderTopPaddingRight(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderTop) {
				topDrawable = ta.getDrawable(attr);

			} else if (attr == R.styleable.BorderableViews_borderTopColor) {
				borderTopColor = ta.getColorStateList(attr);

			} else if (attr == R.styleable.BorderableViews_borderTopSize) {
				setBorderTopSize(ta.getDimensionPixelSize(attr, 0));

			//left
			} else if (attr == R.styleable.BorderableViews_borderLeft) {
				leftDrawable = ta.getDrawable(attr);

			} else if (attr == R.styleable.BorderableViews_borderLeftColor) {
				borderLeftColor = ta.getColorStateList(attr);

			} else if (attr == R.styleable.BorderableViews_borderLeftSize) {
				setBorderLeftSize(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(ta.getDimensionPixelSize(attr, 0));

				// right
			} else if (attr == R.styleable.BorderableViews_borderRight) {
				rightDrawable = ta.getDrawable(attr);

			} else if (attr == R.styleable.BorderableViews_borderRightColor) {
				borderRightColor = ta.getColorStateList(attr);

			} else if (attr == R.styleable.BorderableViews_borderRightSize) {
				setBorderRightSize(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
				setBorderRightPaddingTop(ta.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
				insidePadding = ta.getBoolean(attr, insidePadding);

			}

		}

		// recycle hands the TypedArray back to the framework, so ta must not be read after this;
		// the badge block obtains a fresh array.
		ta.recycle();
		if(topDrawable != null)
			setBorderTopDrawable(topDrawable);
		
		if(bottomDrawable != null)
			setBorderBottomDrawable(bottomDrawable);
		
		if(leftDrawable != null)
			setBorderLeftDrawable(leftDrawable);
		
		if(rightDrawable != null)
			setBorderRightDrawable(rightDrawable);
		
		setBorderInsidePadding(insidePadding);

		// Badge
		ta = context.obtainStyledAttributes(attrs, R.styleable.Badge,
				defStyle, 0);
		n = ta.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			if (attr == R.styleable.Badge_badgePosition) {
				// The raw position bits go to setBadgePostion, which decodes them into the four
				// alignment flags.
				setBadgePostion(ta.getInt(attr, 0));

			} else if (attr == R.styleable.Badge_badgeColor) {
				setBadgeColor(ta.getColor(attr, android.R.color.black));

			} else if (attr == R.styleable.Badge_badgePadding) {
				setBadgePadding(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.Badge_badgeMargin) {
				setBadgeMargin(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.Badge_badgeRadius) {
				setBadgeRadius(ta.getDimensionPixelSize(attr, 0));

			} else if (attr == R.styleable.Badge_badgeResource) {
				setBadgeResource(ta.getDrawable(attr));

			}

		}

		ta.recycle();

	}
	
	/**
	 * Each band setter only stores and invalidates; onDraw recomputes all geometry from the fields
	 * on the next pass.
	 */
	public void setBorderLeftSize(int borderLeftSize){
		this.borderLeftSize = borderLeftSize;
		invalidate();
	}
	
	public void setBorderRightSize(int borderRightSize){
		this.borderRightSize = borderRightSize;
		invalidate();
	}
	
	public void setBorderTopSize(int borderTopSize){
		this.borderTopSize = borderTopSize;
		invalidate();
	}
	
	public void setBorderBottomSize(int borderBottomSize){
		this.borderBottomSize = borderBottomSize;
		invalidate();
	}
	
	public void setBorderTopPaddingLeft(int borderTopPaddingLeft){
		this.borderTopPaddingLeft = borderTopPaddingLeft;
		invalidate();
	}
	
	public void setBorderTopPaddingRight(int borderTopPaddingRight){
		this.borderTopPaddingRight = borderTopPaddingRight;
		invalidate();
	}
	
	
	public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft){
		this.borderBottomPaddingLeft = borderBottomPaddingLeft;
		invalidate();
	}
	
	public void setBorderBottomPaddingRight(int borderBottomPaddingRight){
		this.borderBottomPaddingRight = borderBottomPaddingRight;
		invalidate();
	}
	
	public void setBorderLeftDrawable(Drawable borderLeftDrawable){
		this.borderLeftDrawable = borderLeftDrawable;
		invalidate();
	}
	
	public void setBorderRightDrawable(Drawable borderRightDrawable){
		this.borderRightDrawable = borderRightDrawable;
		invalidate();
	}
	
	public void setBorderTopDrawable(Drawable borderTopDrawable){
		this.borderTopDrawable = borderTopDrawable;
		invalidate();
	}
	
	public void setBorderBottomDrawable(Drawable borderBottomDrawable){
		this.borderBottomDrawable = borderBottomDrawable;
		
		invalidate();
	}



	/**
	 * The cached padding edges change only in onMeasure, so a new value shows after the next
	 * measure pass. The updateBorderPaint call here does not recompute them.
	 */
	public void setBorderInsidePadding(boolean enabled){
		borderInsidePadding = enabled;
		updateBorderPaint();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		updateBorderPaint();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		updateBorderPaint();
	}
	
	/**
	 * Bit 0x01 is left, 0x02 right, 0x04 top and 0x08 bottom. For example, 0x05 enables the left
	 * and top lines; other bits are ignored.
	 */
	public void setBorders(int border) {
		hasLeftBorder = (border & 0x01) != 0;
		hasRightBorder = (border & 0x02) != 0;
		hasTopBorder = (border & 0x04) != 0;
		hasBottomBorder = (border & 0x08) != 0;
		updateBorderPaint();
		
	}

	/**
	 * Does nothing while no side flag is set, so a color or width change takes effect only once a
	 * flag is set. With a flag set, a nonzero color and positive width create or update the paint.
	 * Otherwise any existing paint is dropped, which turns every line off. setWillNotDraw(false)
	 * keeps onDraw running.
	 */
	private void updateBorderPaint() {
		if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
			if (borderColor != 0 && borderWidth > 0) {
				if (borderPaint == null) {
					borderPaint = new Paint();
				}

				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				setWillNotDraw(false);
				invalidate();
			} else if(borderPaint != null){
				borderPaint = null;
				invalidate();
				setWillNotDraw(false);
			}
			
		}
	}

	/**
	 * Bits 0x1 left, 0x2 top, 0x4 bottom and 0x8 right feed the placement rules in onMeasure. For
	 * example, 0x9 sets left and right, and the left rule wins horizontally and puts the badge at
	 * the top. invalidate alone does not rerun onMeasure, so the new flags apply after the next
	 * measure.
	 */
	public void setBadgePostion(int position) {
		if (badgePosition != position) {
			badgeAlignLeft = 0x1 == (position & 0x1);
			badgeAlignTop = 0x2 == (position & 0x2);
			badgeAlignBottom = 0x4 == (position & 0x4);
			badgeAlignRight = 0x8 == (position & 0x8);
			invalidate();
		}

	}

	/**
	 * Padding is the badge's distance from the chosen edges and is read in onMeasure, so like the
	 * position it shows after a measure pass.
	 */
	public void setBadgePadding(int padding) {
		if (badgePadding != padding) {
			this.badgePadding = padding;
			invalidate();
		}

	}

	public void setBadgeMargin(int margin) {
		if (badgeMargin != margin) {
			if (badgeRect == null) {
				badgeRect = new Rect();
			}
			this.badgeMargin = margin;

			invalidate();
		}

	}

	public void setBadgeResource(Drawable resource) {
		if (badgeDrawable != resource) {
			badgeDrawable = resource;
			invalidate();
		}

	}

	/**
	 * A radius of 0 or less hides the badge and also stops onMeasure from updating the anchor.
	 */
	public void setBadgeRadius(int radius) {
		if (badgeRadius != radius) {
			this.badgeRadius = radius;
			this.badgeVisible = radius > 0;
			invalidate();
		}

	}

	/**
	 * The badge paint is created on first use with anti-aliasing, so the circle's edge is
	 * smoothed.
	 */
	public void setBadgeColor(int color) {
		if (badgeColor != color) {
			badgeColor = color;
			getBadgePaint().setColor(this.badgeColor);

			invalidate();
		}

	}

	private Paint getBadgePaint() {
		if (badgePaint == null) {
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		}
		return badgePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first, so borders and the badge paint over it.
		super.onDraw(canvas);
		//save is used to store the translated coordination
		canvas.save();
		// Each line runs along an edge. For a 100x60 view with padding 5 and no insets, the bottom
		// line goes from (5,55) to (95,55). The stroke is centred on the line, so half its width
		// falls outside the edge.
		if (borderPaint != null) {
			if (hasBottomBorder)
				canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom, 
						getMeasuredWidth() - paddingRight - borderBottomPaddingRight,
						getMeasuredHeight() - paddingBottom, borderPaint);
			if (hasTopBorder)
				canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, 
						getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop,
						borderPaint);
			if (hasLeftBorder)
				canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop,
						paddingLeft, getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
			if (hasRightBorder)
				canvas.drawLine(getMeasuredWidth() - paddingRight,
						paddingTop + borderRightPaddingTop,
						getMeasuredWidth() - paddingRight,
						getMeasuredHeight() - paddingBottom - borderRightPaddingBottom, borderPaint);

		}
		
		// The left band spans the full inner height and reaches borderLeftSize pixels inward. The
		// color fill is drawn first and the drawable over it, both in the same rect.
		if(borderLeftColor != null || borderLeftDrawable != null){
			int left = paddingLeft;
			int top = paddingTop;
			int right = paddingLeft + borderLeftSize;
			int bottom = getMeasuredHeight() - paddingBottom;
			
			if(borderLeftColor != null){
				// Resolved on every draw against the current drawable state, so pressed or focused
				// colors follow the view's state.
				int color = borderLeftColor.getColorForState(getDrawableState(),
						borderLeftColor.getDefaultColor());

				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}
			
			if(borderLeftDrawable != null){
				// Stateful drawables get the view's state before drawing, so their look matches
				// the view.
				if (borderLeftDrawable.isStateful()) {
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
			
			
		}
		
		// Mirrors the left band from the right edge; for example, width 100, right padding 5 and
		// size 3 give x from 92 to 95.
		if(borderRightColor != null || borderRightDrawable != null){
			int left = getMeasuredWidth() - paddingRight - borderRightSize;
			int top = paddingTop;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			
			
			if(borderRightColor != null){
				int color = borderRightColor.getColorForState(getDrawableState(),
						borderRightColor.getDefaultColor());

				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}
			
			if(borderRightDrawable != null){
				if (borderRightDrawable.isStateful()) {
					borderRightDrawable.setState(getDrawableState());
				}
				borderRightDrawable.setBounds(left, top, right, bottom);
				borderRightDrawable.draw(canvas);
			}
		}
		
		// The top band spans the inner width and reaches borderTopSize pixels down from the top
		// edge.
		if(borderTopColor != null || borderTopDrawable != null){
			int left = paddingLeft;
			int top = paddingTop;
			int right =getMeasuredWidth() - paddingRight;
			int bottom = paddingTop + borderTopSize;
			
			if(borderTopColor != null){
				int color = borderTopColor.getColorForState(getDrawableState(),
						borderTopColor.getDefaultColor());

				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}
			
			
			if(borderTopDrawable != null){
				if (borderTopDrawable.isStateful()) {
					borderTopDrawable.setState(getDrawableState());
				}
				borderTopDrawable.setBounds(left, top, right, bottom);
				borderTopDrawable.draw(canvas);
			}
		}
		
		// The bottom band ends at the bottom edge and reaches borderBottomSize pixels up. Unlike
		// the other sides, its drawable is inset by the bottom end paddings while its color fill
		// is not.
		if(borderBottomColor != null || borderBottomDrawable != null){
			int left = paddingLeft;
			int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
			int right = getMeasuredWidth() - paddingRight;
			int bottom = getMeasuredHeight() - paddingBottom;
			
			
			if(borderBottomColor != null){
				int color = borderBottomColor.getColorForState(getDrawableState(),
						borderBottomColor.getDefaultColor());

				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
						getColorPaint(), color);
			}
			
			
			
			if(borderBottomDrawable != null){
				int bound_height = borderBottomSize;
				// getIntrinsicHeight returns -1 when the drawable has no intrinsic size; clamping
				// that to 0 skips the fallback below.
				int drawable_height = Math.max(0, borderBottomDrawable.getIntrinsicHeight());
				
				// without an explicit size, fall back to the drawable's own height
				if(bound_height <= 0 && drawable_height > 0)
					top = getMeasuredHeight() - (bound_height = borderBottomDrawable.getIntrinsicHeight()) - paddingBottom;
				
				// Draws in a frame translated to the band top, so bounds run from 0 to
				// bound_height. For example, height 100, bottom padding 4, size 0 and intrinsic
				// height 6 give top 90 and bounds 0 to 6. The inner save and restore undo the
				// translation.
				canvas.save();
				
				if (borderBottomDrawable.isStateful()) {
					borderBottomDrawable.setState(getDrawableState());
				}
				
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left + borderBottomPaddingLeft, 0, right - borderBottomPaddingRight, bound_height);
				borderBottomDrawable.draw(canvas);
				canvas.restore();
				}
		}
		
		
		// Restores the save made at the start of onDraw, before the badge is drawn in the view's
		// own coordinates.
		canvas.restore();

		// A drawable badge is placed with its top-left corner at the anchor and both sides equal
		// to the radius. Without a drawable, a filled circle of that radius is centred on the
		// anchor.
		if (badgeVisible && badgeRadius > 0) {
			if (badgeDrawable != null) {
				badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius,
						badgeY + badgeRadius);
				badgeDrawable.draw(canvas);

			} else {
				canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());

			}
		}
	}
	
	
	
	/**
	 * The color paint is created once, and each colored band passes its own color to BorderDrawer
	 * with it.
	 */
	private Paint getColorPaint() {
		if(colorPaint == null){
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets the measured size that the badge rules here and onDraw both read.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(borderInsidePadding){
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();
			
		}
		else
			paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
		
		if (badgeRadius > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();

			// Horizontal rule: left, or bottom without right, places the badge at the padding from
			// the left edge, and otherwise right or top places it at the padding from the right
			// edge. For example, width 80 and padding 6 give 6 or 74. With no flag set, x is 0.
			if (badgeAlignLeft || (badgeAlignBottom && !badgeAlignRight)) {
				badgeX = badgePadding;
			} else if (badgeAlignRight | badgeAlignTop) {
				badgeX = width - badgePadding;

			} else {
				badgeX = 0;
			}

			// Vertical rule: top, or left without bottom, places the badge at the padding from the
			// top, and otherwise bottom or right places it at the padding from the bottom. With no
			// flag set, y is 0.
			if (badgeAlignTop || (badgeAlignLeft && !badgeAlignBottom)) {
				badgeY = badgePadding;
			} else if (badgeAlignBottom | badgeAlignRight) {
				badgeY = height - badgePadding;

			} else {
				badgeY = 0;
			}
		}
	}

	/**
	 * The left and right end insets feed only the thin lines; the colored and drawable bands
	 * ignore them.
	 */
	public void setBorderLeftPaddingTop(int borderLeftPadding) {
		borderLeftPaddingTop = borderLeftPadding;
		invalidate();
		
	}
	
	public void setBorderLeftPaddingBottom(int borderLeftPadding) {
		borderLeftPaddingBottom = borderLeftPadding;
		invalidate();
		
	}

	
	public void setBorderRightPaddingBottom(int borderRightPadding) {
		borderRightPaddingBottom = borderRightPadding;
		invalidate();
		
	}
	
	public void setBorderRightPaddingTop(int borderRightPadding) {
		borderRightPaddingTop = borderRightPadding;
		invalidate();
		
	}
	

}
