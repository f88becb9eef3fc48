/*
 * Draws optional decorations over a LinearLayout: one-pixel-style border lines, filled or drawable
 * strips along each side, and a corner badge. XML attributes are read once in the constructor and
 * passed to the same public setters that callers use later, and each setter stores its value and
 * requests a redraw. onMeasure caches the padding insets and the badge centre, and onDraw reads
 * those cached values, so the drawn geometry follows the most recent measure pass.
 * updateBorderPaint and the badge setters switch the view's draw flag on when something needs to
 * be painted.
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
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout {

	/**
	 * One Paint shared by all four side fills and created on first use; each fill passes its own
	 * resolved colour along with it, so no fill depends on colour left from an earlier one.
	 */
	private Paint colorPaint;
	private Drawable leftDrawable;
	private int leftSize;
	private Drawable rightDrawable;
	private int rightSize;
	private Drawable topDrawable;
	private int topSize;
	private Drawable bottomDrawable;
	private int bottomSize;
	/**
	 * Insets that shorten the top and bottom border lines at each end; the bottom pair also
	 * narrows the bottom drawable.
	 */
	private int topPaddingLeft;
	private int topPaddingRight;
	private int bottomPaddingLeft;
	private int bottomPaddingRight;
	private ColorStateList topColor;
	private ColorStateList bottomColor;
	private ColorStateList leftColor;
	private ColorStateList rightColor;

	/**
	 * Non-null only while at least one side flag is on, the colour is non-zero and the width is
	 * positive; onDraw skips every border line when it is null.
	 */
	private Paint borderPaint;
	private boolean leftBorderEnabled;
	private boolean rightBorderEnabled;
	private boolean topBorderEnabled;
	private boolean bottomBorderEnabled;
	private int borderColor;
	private int borderWidth;

	/**
	 * Copied in onMeasure from the view's padding when insidePadding is true and set to zero
	 * otherwise, so every decoration is offset by these values rather than read live from the
	 * padding.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private boolean insidePadding;
	/**
	 * Insets that shorten the left and right vertical border lines from their top or bottom end.
	 */
	private int leftPaddingTop;
	private int leftPaddingBottom;
	private int rightPaddingBottom;
	private int rightPaddingTop;

	private boolean badgeVisible;
	/**
	 * Badge position bits, combined with bitwise OR; their order differs from the border flags
	 * taken by setBorders.
	 */
	final static int DIRECTION_NONE = 0;
    final static int LEFT = 1;
    final static int TOP = 2;
    final static int BOTTOM = 4;
    final static int RIGHT = 8;
	private boolean badgeAtLeft;
	private boolean badgeAtTop;
	private boolean badgeAtBottom;
	private boolean badgeAtRight;
	private int badgePosition;
	private int badgePadding;
	private int badgeMargin;
	private int badgeColor;
	private int badgeRadius;
	private Paint badgePaint;
	/**
	 * Badge anchor computed in onMeasure: the circle's centre, or the top-left corner of the badge
	 * drawable.
	 */
	private int badgeX;
	private int badgeY;
	private Rect badgeRect;
	private Drawable badgeDrawable;
	/**
	 * defStyle reaches obtainStyledAttributes in applyAttributes; the superclass gets only context
	 * and attrs.
	 */
	public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		applyAttributes(context, attrs, defStyle);
	}

	public BorderLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderLinearLayout(Context context) {
		this(context, null);
	}

	/**
	 * Reads the border attributes, then the badge attributes, from two separate TypedArrays,
	 * recycling each before the next is obtained.
	 */
	private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.BorderableViews, defStyle, 0);

		final int N = a.getIndexCount();
		// Reused as a scratch value for the flags, the width and the colour; each branch passes it
		// on to its setter straight away.
		int border = -1;
		Drawable leftBorder = null;
		Drawable topBorder = null;
		Drawable bottomBorder = null;
		Drawable rightBorder = null;
		// Inside padding defaults to true when the attribute is absent, so decorations sit inside
		// the view's padding unless XML turns that off.
		boolean inside = true;
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == AppResources.Styleable.BorderableViews_borders) {
				border = a.getInt(attr, 0);
				setBorders(border);
			} else if (attr == AppResources.Styleable.BorderableViews_borderWidth) {
				border = a.getDimensionPixelSize(attr, 0);
				setBorderWidth(border);
			} else if (attr == AppResources.Styleable.BorderableViews_borderColor) {
				border = a.getColor(attr, 0);
				setBorderColor(border);
			} else if (attr == AppResources.Styleable.BorderableViews_borderBottom) {
				bottomBorder = a.getDrawable(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderBottomColor) {
				bottomColor = a.getColorStateList(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderBottomSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderBottomSize(size);
			} else if (attr == AppResources.Styleable.BorderableViews_borderTopPaddingLeft) {
				int padding = a.getDimensionPixelSize(attr, 0);
				setBorderTopPaddingLeft(padding);
			} else if (attr == AppResources.Styleable.BorderableViews_borderTopPaddingRight) {
				int padding = a.getDimensionPixelSize(attr, 0);
				setBorderTopPaddingRight(padding);
			} else if (attr == AppResources.Styleable.BorderableViews_borderBottomPaddingLeft) {
				int padding = a.getDimensionPixelSize(attr, 0);
				setBorderBottomPaddingLeft(padding);
			} else if (attr == AppResources.Styleable.BorderableViews_borderBottomPaddingRight) {
				int padding = a.getDimensionPixelSize(attr, 0);
				setBorderBottomPaddingRight(padding);
			} else if (attr == AppResources.Styleable.BorderableViews_borderTop) {
				topBorder = a.getDrawable(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderTopColor) {
				topColor = a.getColorStateList(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderTopSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderTopSize(size);
			} else if (attr == AppResources.Styleable.BorderableViews_borderLeft) {
				leftBorder = a.getDrawable(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderLeftColor) {
				leftColor = a.getColorStateList(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderLeftSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderLeftSize(size);
			} else if (attr == AppResources.Styleable.BorderableViews_borderRight) {
				rightBorder = a.getDrawable(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderRightColor) {
				rightColor = a.getColorStateList(attr);
			} else if (attr == AppResources.Styleable.BorderableViews_borderRightSize) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightSize(size);
			} else if (attr == AppResources.Styleable.BorderableViews_borderInsidePadding) {
				boolean padding = a.getBoolean(attr, inside);
				inside = padding;
			} else if (attr == AppResources.Styleable.BorderableViews_borderLeftPaddingTop) {
				int padding = a.getDimensionPixelSize(attr, 0);
				setBorderLeftPaddingTop(padding);
			} else if (attr == AppResources.Styleable.BorderableViews_borderLeftPaddingBottom) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderLeftPaddingBottom(size);
			}  else if (attr == AppResources.Styleable.BorderableViews_borderRightPaddingBottom) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightPaddingBottom(size);
			} else if (attr == AppResources.Styleable.BorderableViews_borderRightPaddingTop) {
				int size = a.getDimensionPixelSize(attr, 0);
				setBorderRightPaddingTop(size);
			}
		}

		a.recycle();

		// Side drawables are gathered during the loop and applied here, after the TypedArray has
		// been recycled.
		if (topBorder != null) {
			setBorderTopDrawable(topBorder);
		}
		if (bottomBorder != null) {
			setBorderBottomDrawable(bottomBorder);
		}
		if (leftBorder != null) {
			setBorderLeftDrawable(leftBorder);
		}
		if (rightBorder != null) {
			setBorderRightDrawable(rightBorder);
		}

		// updateBorderPaint runs here after every side colour and drawable has been stored, so
		// hasOtherDrawing sees them and turns drawing on even if no border line is configured.
		setBorderInsidePadding(inside);
		a = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.Badge, defStyle, 0);

		for (int i = 0, count = a.getIndexCount(); i < count; i++) {
			int attr = a.getIndex(i);
			if (attr == AppResources.Styleable.Badge_badgePosition) {
				setBadgePostion(a.getInt(attr, DIRECTION_NONE));
            } else if (attr == AppResources.Styleable.Badge_badgeColor) {
                setBadgeColor(a.getColor(attr, android.R.color.black));
            } else if (attr == AppResources.Styleable.Badge_badgePadding) {
                this.setBadgePadding(a.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeMargin) {
                this.setBadgeMargin(a.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeRadius) {
                this.setBadgeRadius(a.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeResource) {
            	this.setBadgeResource(a.getDrawable(attr));
            }
		}

		a.recycle();

	}

	/**
	 * Thickness in pixels of the left strip drawn from the left colour or drawable; the right, top
	 * and bottom sizes below work the same way for their sides.
	 */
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

	/**
	 * Inset from the left end of the top border line; it has no effect on the top strip.
	 */
	public void setBorderTopPaddingLeft(int padding) {
		topPaddingLeft = padding;
		invalidate();
	}

	public void setBorderTopPaddingRight(int padding) {
		topPaddingRight = padding;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int padding) {
		bottomPaddingLeft = padding;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int padding) {
		bottomPaddingRight = padding;
		invalidate();
	}

	/**
	 * Only stores the drawable and invalidates; the draw flag itself is changed by
	 * updateBorderPaint or setBadgeRadius.
	 */
	public void setBorderLeftDrawable(Drawable d) {
		leftDrawable = d;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable d) {
		rightDrawable = d;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable d) {
		topDrawable = d;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable d) {
		bottomDrawable = d;
		invalidate();
	}

	/**
	 * Takes effect in the geometry only when onMeasure next copies or zeroes the padding values.
	 */
	public void setBorderInsidePadding(boolean padding) {
		insidePadding = padding;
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

	// Bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
	public void setBorders(int border) {
		leftBorderEnabled = (border & 1) != 0;
		rightBorderEnabled = (border & 2) != 0;
		topBorderEnabled = (border & 4) != 0;
		bottomBorderEnabled = (border & 8) != 0;
		updateBorderPaint();
	}

	/**
	 * Recomputes whether onDraw is needed; it first enables drawing when any side fill, side
	 * drawable or badge is present, and then handles the border line paint.
	 */
	private void updateBorderPaint() {
		boolean border = bottomBorderEnabled || rightBorderEnabled || topBorderEnabled || leftBorderEnabled;
		if (hasOtherDrawing()) {
			setWillNotDraw(false);
		}
		if (border) {
			// A zero colour or a non-positive width means no line is drawn, so the paint is
			// dropped, and drawing is turned off again only if nothing else needs it.
			if (borderColor == 0 || borderWidth <= 0) {
				if (borderPaint != null) {
					borderPaint = null;
					invalidate();
					// This lets the view skip onDraw entirely once nothing else is drawn.
					setWillNotDraw(!hasOtherDrawing());
				}
			} else {
				if (borderPaint == null) {
					borderPaint = new Paint();
				}
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				setWillNotDraw(false);
				invalidate();
			}
		}
	}

	/**
	 * True when anything other than border lines needs onDraw: a visible badge or any side colour
	 * or drawable.
	 */
	private boolean hasOtherDrawing() {
		return badgeVisible || leftColor != null || rightColor != null || topColor != null
				|| bottomColor != null || leftDrawable != null || rightDrawable != null
				|| topDrawable != null || bottomDrawable != null;
	}
	
    /**
     * Decodes the flags into four booleans that onMeasure uses to pick the badge corner; the new
     * corner is used only after the next measure pass.
     */
    public void setBadgePostion(int position) {
        if (badgePosition != position) {
        	this.badgeAtLeft = LEFT == (position & LEFT);
        	this.badgeAtTop = TOP == (position & TOP);
        	this.badgeAtBottom = BOTTOM == (position & BOTTOM);
        	this.badgeAtRight = RIGHT == (position & RIGHT);
        	invalidate();
        }
    }
    
    public void setBadgePadding(int padding) {
    	if (this.badgePadding != padding) {
    		this.badgePadding = padding;
    		invalidate();
    	}
    }

    public void setBadgeMargin(int margin) {
    	if (this.badgeMargin != margin) {
    		if (this.badgeRect == null) {
    			this.badgeRect = new Rect();
    		}
    		this.badgeMargin = margin;
    		invalidate();
    	}
    }

    public void setBadgeResource(Drawable resId) {
    	if (this.badgeDrawable != resId) {
    		this.badgeDrawable = resId;
    		invalidate();
    	}
    }

    /**
     * A radius of zero or less hides the badge, and a positive radius turns drawing on.
     */
    public void setBadgeRadius(int badgeRadius) {
		if (this.badgeRadius != badgeRadius) {
			this.badgeRadius = badgeRadius;
			this.badgeVisible = badgeRadius > 0;
			if (badgeVisible) {
				setWillNotDraw(false);
			}
			invalidate();
		}
	}

	/**
	 * The colour goes straight into the lazily created badge paint, which the circle uses whenever
	 * no badge drawable is set.
	 */
	public void setBadgeColor(int textColor) {
		if (this.badgeColor != textColor) {
			this.badgeColor = textColor;
			this.getBadgePaint().setColor(this.badgeColor);
			invalidate();
		}
	}

	/**
	 * Created with anti-aliasing so the badge circle's edge is smoothed.
	 */
	private Paint getBadgePaint() {
		if (badgePaint == null) {
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// Border lines are drawn first, so the side strips drawn after them paint over any part
		// they overlap.
		if (borderPaint != null) {
			// The bottom line runs along y = height - paddingBottom, trimmed at each end by the
			// bottom padding insets; the top line works the same way at y = paddingTop.
			if (bottomBorderEnabled) 
			canvas.drawLine(paddingLeft + bottomPaddingLeft, getMeasuredHeight()
					- paddingBottom,
					getMeasuredWidth() - paddingRight - bottomPaddingRight,
					getMeasuredHeight() - paddingBottom, borderPaint);
			if (topBorderEnabled) 
			canvas.drawLine(paddingLeft + topPaddingLeft, paddingTop,
					getMeasuredWidth() - paddingRight - topPaddingRight, paddingTop,
					borderPaint);
			// Vertical lines sit at the padded left or right edge and are shortened by that side's
			// top and bottom insets.
			if (leftBorderEnabled) 
			canvas.drawLine(paddingLeft, paddingTop + leftPaddingTop, paddingLeft,
					getMeasuredHeight() - paddingBottom - leftPaddingBottom, 
					borderPaint);
			if (rightBorderEnabled) 
			canvas.drawLine(getMeasuredWidth() - paddingRight, 
					paddingTop + rightPaddingTop,
					getMeasuredWidth() - paddingRight,
					getMeasuredHeight() - paddingBottom - rightPaddingBottom, 
					borderPaint);
		}

		// The left strip spans the full padded height; the colour is drawn first and any drawable
		// is drawn over it, with stateful drawables synced to the view's current state.
		if (leftColor != null || leftDrawable != null) {
			int left = paddingLeft;
			int right = paddingLeft + leftSize;

			int top = paddingTop;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (leftColor != null) {
				// The ColorStateList is resolved against the current drawable state, falling back
				// to its default colour when no state matches.
				Paint paint = getColorPaint();
				int color = leftColor.getColorForState(getDrawableState(),
						leftColor.getDefaultColor());
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, paint, color);
			}
			if (leftDrawable != null) {
				if (leftDrawable.isStateful()) {
					leftDrawable.setState(getDrawableState());
				}

				leftDrawable.setBounds(left, top, right, bottom);
				leftDrawable.draw(canvas);
			}
		}

		if (rightColor != null || rightDrawable != null) {

			// Right strip ends at the padded right edge; with width 300, paddingRight 0 and
			// rightSize 6 it covers x 294 to 300.
			int left = getMeasuredWidth() - paddingRight - rightSize;
			int right = getMeasuredWidth() - paddingRight;

			int top = paddingTop;
			int bottom = getMeasuredHeight() - paddingBottom;
			if (rightColor != null) {
				Paint paint = getColorPaint();
				int color = rightColor.getColorForState(getDrawableState(),
						rightColor.getDefaultColor());
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, paint, color);
			}
			if (rightDrawable != null) {
				if (rightDrawable.isStateful()) {
					rightDrawable.setState(getDrawableState());
				}

				rightDrawable.setBounds(left, top, right, bottom);
				rightDrawable.draw(canvas);
			}
		}

		// Top and bottom strips span the full padded width, so where they overlap the left and
		// right strips at the corners, they paint over them.
		if (topColor != null || topDrawable != null) {
			int left = paddingLeft;
			int right = getMeasuredWidth() - paddingRight;

			int top = paddingTop;
			int bottom = paddingTop + topSize;

			if (topColor != null) {
				Paint paint = getColorPaint();
				int color = topColor.getColorForState(getDrawableState(),
						topColor.getDefaultColor());
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, paint, color);
			}
			if (topDrawable != null) {
				if (topDrawable.isStateful()) {
					topDrawable.setState(getDrawableState());
				}

				topDrawable.setBounds(left, top, right, bottom);
				topDrawable.draw(canvas);
			}
		}

		if (bottomColor != null || bottomDrawable != null) {
			int left = paddingLeft;
			int right = getMeasuredWidth() - paddingRight;

			// Bottom strip is measured up from the padded bottom edge; with height 100,
			// paddingBottom 0 and bottomSize 8 it covers y 92 to 100.
			int top = getMeasuredHeight() - bottomSize - paddingBottom;
			int bottom = getMeasuredHeight() - paddingBottom;

			if (bottomColor != null) {
				Paint paint = getColorPaint();
				int color = bottomColor.getColorForState(getDrawableState(),
						bottomColor.getDefaultColor());
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, paint, color);
			}

			if (bottomDrawable != null) {
				// Without an explicit size, fall back to the drawable's own height
				int bottomMeasuredHeight = bottomSize;
				if (bottomMeasuredHeight <= 0
						&& bottomDrawable.getIntrinsicHeight() > 0) {
					bottomMeasuredHeight = bottomDrawable.getIntrinsicHeight();
					// For example, with height 100, paddingBottom 0, bottomSize 0 and an intrinsic
					// height of 4, top becomes 96 and the drawable is 4 pixels tall.
					top = getMeasuredHeight() - bottomMeasuredHeight - paddingBottom; 
				}
				canvas.save();
				
				if (bottomDrawable.isStateful()) {
					bottomDrawable.setState(getDrawableState());
				}
				

				// Translating to the strip's top lets the bounds start at y 0; the inner save and
				// restore undo this shift before the badge is drawn.
				canvas.translate(0, top);
				// Unlike the bottom colour fill, the drawable is narrowed by the bottom left and
				// right insets.
				bottomDrawable.setBounds(left + bottomPaddingLeft, 0,
						right - bottomPaddingRight,
						 bottomMeasuredHeight);
				bottomDrawable.draw(canvas);
				
				canvas.restore();
			}
		}
		
		canvas.restore();
		
		// The badge is drawn last, so it sits above every border line and strip.
		if (badgeVisible && badgeRadius > 0) {
			if (this.badgeDrawable != null) {
				// The drawable's top-left corner is placed at the badge anchor, and its width and
				// height both equal the radius.
				this.badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
				this.badgeDrawable.draw(canvas);
			} else {
				// Without a drawable, a circle centred on the anchor is filled with the badge
				// colour.
				canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
			}
		}
	}

	/**
	 * Lazily created so views with no side colours never allocate it.
	 */
	private Paint getColorPaint() {
		if (colorPaint == null) {
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size must be known first, because the badge position below is computed from
		// it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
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
		
		// Each single position flag selects a corner: LEFT gives the top-left, TOP the top-right,
		// BOTTOM the bottom-left and RIGHT the bottom-right, each inset by badgePadding.
		if (badgeRadius > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
	        badgeX = 0;
	        badgeY = 0;
	        // Example: RIGHT alone, with width 200, height 50 and badgePadding 10, misses this
	        // branch, so badgeX = 190; in the y step below badgeY = 40.
	        if (this.badgeAtBottom || badgeAtLeft) {
	        	badgeX = badgePadding;
	        } else {
	        	if (badgeAtRight | this.badgeAtTop) {
	        		badgeX = width - badgePadding;
	        	}
	        }
	        
	        // With no position flags set, both coordinates stay 0 and the badge anchor is the
	        // view's top-left corner.
	        if (badgeAtLeft || badgeAtTop) {
	        	badgeY = badgePadding;
	        } else {
	        	if (badgeAtBottom | badgeAtRight) {
	        		badgeY = height - badgePadding;
	        	}
	        }
		}
    }

	/**
	 * Shortens the left vertical border line from its top end; the three setters below inset the
	 * other ends the same way.
	 */
	public void setBorderLeftPaddingTop(int padding) {
		leftPaddingTop = padding;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int padding) {
		leftPaddingBottom = padding;
		invalidate();
	}
	
	public void setBorderRightPaddingBottom(int padding) {
		rightPaddingBottom = padding;
		invalidate();
	}
	
	public void setBorderRightPaddingTop(int padding) {
		rightPaddingTop = padding;
		invalidate();
	}
}
