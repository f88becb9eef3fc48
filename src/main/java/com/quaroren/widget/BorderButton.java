/*
 * Draws optional borders and a badge over a standard platform Button. During construction,
 * readAttributes reads XML attributes and passes them to the setters; each setter stores its value
 * and requests a redraw. onMeasure works out the content insets and the badge centre, and onDraw
 * uses both. It draws stroked edge lines first, then a colour strip and a drawable strip for each
 * side, and the badge last. Because of this, onDraw relies on a measure pass having run first for
 * its insets and badge coordinates.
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
import android.widget.Button;
import com.quaroren.res.ResourceIds;

public class BorderButton extends Button{

	/**
	 * Shortens the stroked left line at its top end. The paired field below shortens it at the
	 * bottom end.
	 */
	private int borderLeftPaddingTop;
	private int borderLeftPaddingBottom;
	/**
	 * The four sizes are strip thicknesses in pixels for the colour and drawable borders. The
	 * stroked lines use borderWidth instead.
	 */
	private int borderBottomSize;
	private int borderTopSize;
	private int borderLeftSize;
	private int borderRightSize;
	private Drawable borderLeftDrawable;
	private Drawable borderRightDrawable;
	private Drawable borderTopDrawable;
	private Drawable borderBottomDrawable;

	/**
	 * When true, borders sit inside the view's padding. When false, they sit on the view's outer
	 * edge.
	 */
	private boolean borderInsidePadding;
	private ColorStateList borderBottomColor;
	private ColorStateList borderTopColor;
	private ColorStateList borderLeftColor;
	private ColorStateList borderRightColor;
	/**
	 * Created on first use and shared by all four colour strips.
	 */
	private Paint colorPaint;

	/**
	 * These pixel offsets pull the ends of the stroked top, bottom and right lines in along their
	 * edge.
	 */
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	private int borderBottomPaddingLeft;
	private int borderBottomPaddingRight;
	private int borderRightPaddingBottom;
	private int borderRightPaddingTop;

	/**
	 * Which sides get a stroked line, decoded from the bitmask passed to setBorders.
	 */
	private boolean bottomBorder;
	private boolean leftBorder;
	private boolean rightBorder;
	private boolean topBorder;

	private int borderWidth;
	private int borderColor;
	/**
	 * Stays null while no stroked line should be drawn. updateBorderPaint creates it only when a
	 * side is enabled and both the colour and the width are non-zero.
	 */
	private Paint borderPaint;

	/**
	 * Recomputed on every onMeasure from either the padding or zero.
	 */
	private int contentLeft;
	private int contentRight;
	private int contentTop;
	private int contentBottom;

	private boolean hasBadge;

	/**
	 * Decoded from the position bitmask in setBadgePostion and turned into coordinates in
	 * onMeasure.
	 */
	private boolean badgeAtLeft;
	private boolean badgeAtTop;
	private boolean badgeAtBottom;
	private boolean badgeAtRight;
	private int badgePosition;
	private int badgePadding;
	private int badgeMargin;
	private Drawable badgeDrawable;
	private int badgeRadius;
	private int badgeColor;

	private Paint badgePaint;

	/**
	 * The badge centre in view coordinates, set in onMeasure only while badgeRadius is positive.
	 */
	private int badgeX;

	private int badgeY;

	private Rect badgeRect;
	
    /**
     * Passes defStyle through so style defaults apply to both attribute sets.
     */
    public BorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Reads no attributes, so every border and badge field keeps its default until a setter is
     * called.
     */
    public BorderButton(Context context) {
        super(context, null);
    }
    
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
    	// Resolves the attributes from the layout, then from the given default style.
    	TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyle, 0);
    	// Borders stay inside the padding unless the layout sets the attribute to false.
    	boolean insidePadding = true;
    	// Iterates only the attributes actually present, so absent ones never reach their setters
    	// and keep their defaults.
    	int n = attributes.getIndexCount();
    	int index;
    	
    	// Drawables are held in locals and applied after the loop, so each one triggers a single
    	// setter call once reading is done.
    	Drawable leftDrawable = null;
    	Drawable rightDrawable = null;
    	Drawable topDrawable = null;
    	Drawable bottomDrawable = null;
    	for (int i = 0; i < n; i++) {
    		index = attributes.getIndex(i);
    		if (index == ResourceIds.StyleableIds.Border_border) {
    			// The attribute value is a side bitmask; see setBorders.
    			setBorders(attributes.getInt(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Border_borderWidth) {
    			setBorderWidth(attributes.getDimensionPixelSize(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Border_borderColor) {
    			setBorderColor(attributes.getColor(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
    			bottomDrawable = attributes.getDrawable(index);
    		} else if (index == ResourceIds.StyleableIds.Border_borderBottomColor) {
				// Colour state lists go straight into fields because the first draw reads them
				// anyway.
				borderBottomColor = attributes.getColorStateList(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderBottomSize) {
    			setBorderBottomSize(attributes.getDimensionPixelSize(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Border_borderDrawableTop) {
    			topDrawable = attributes.getDrawable(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderTopColor) {
				borderTopColor = attributes.getColorStateList(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderTopWidth) {
				setBorderTopSize(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderDrawableLeft) {
				leftDrawable = attributes.getDrawable(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderLeftColor) {
				borderLeftColor = attributes.getColorStateList(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderLeftWidth) {
				setBorderLeftSize(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderDrawableRight) {
				rightDrawable = attributes.getDrawable(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderRightColor) {
				borderRightColor = attributes.getColorStateList(index);
			} else if (index == ResourceIds.StyleableIds.Border_borderRightWidth) {
				setBorderRightSize(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderInsidePadding) {
				insidePadding = attributes.getBoolean(index, insidePadding);
			} else if (index == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
				setBorderTopPaddingRight(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(attributes.getDimensionPixelSize(index, 0));
			} else if (index == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
				setBorderRightPaddingTop(attributes.getDimensionPixelSize(index, 0));
			}
    	}
    	// The TypedArray must not be read after recycling, so every value is pulled out before
    	// this call.
    	attributes.recycle();
    	
    	if (topDrawable != null) {
    		setBorderTopDrawable(topDrawable);
    	}
		if (bottomDrawable != null) {
			setBorderBottomDrawable(bottomDrawable);
		}
		if (leftDrawable != null) {
			setBorderLeftDrawable(leftDrawable);
		}
		if (rightDrawable != null) {
			setBorderRightDrawable(rightDrawable);
		}
		
    	// Called unconditionally so that updateBorderPaint runs once more with the final colour,
    	// width and sides.
    	setBorderInsidePadding(insidePadding);
    	
    	
    	// Badge attributes come from a separate styleable set with the same default style.
    	TypedArray badges = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyle, 0);
    	n = badges.getIndexCount();
    	for (int i = 0; i < n; i++) {
    		index = badges.getIndex(i);
    		if (index == ResourceIds.StyleableIds.Badge_badgePosition) {
    			setBadgePostion(badges.getInt(index, 0));   			
    		} else if (index == ResourceIds.StyleableIds.Badge_badgeColor) {
    			setBadgeColor(badges.getColor(index, ResourceIds.ColorIds.black));
    		} else if (index == ResourceIds.StyleableIds.Badge_badgePadding) {
    			setBadgePadding(badges.getDimensionPixelSize(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Badge_badgeMargin) {
    			setBadgeMargin(badges.getDimensionPixelSize(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Badge_badgeRadius) {
    			setBadgeRadius(badges.getDimensionPixelSize(index, 0));
    		} else if (index == ResourceIds.StyleableIds.Badge_badgeResource) {
    			setBadgeResource(badges.getDrawable(index));
    		}
    	}
    	badges.recycle();
    }
    /**
     * Size and padding setters only invalidate, because these values affect drawing but not
     * measurement.
     */
    public void setBorderLeftSize(int borderLeftSize) {
    	this.borderLeftSize = borderLeftSize;
    	invalidate();
    }
    public void setBorderLeftPaddingTop(int paddingTop) {
    	this.borderLeftPaddingTop = paddingTop;
    	invalidate();
    }
    public void setBorderLeftPaddingBottom(int paddingBottom) {
    	this.borderLeftPaddingBottom = paddingBottom;
    	invalidate();
    }
    public void setBorderRightSize(int borderRightSize) {
    	this.borderRightSize = borderRightSize;
    	invalidate();
    }
    public void setBorderTopSize(int borderTopSize) {
    	this.borderTopSize = borderTopSize;
    	invalidate();
    }
    public void setBorderBottomSize(int borderBottomSize) {
    	this.borderBottomSize = borderBottomSize;
    	invalidate();
    }
    public void setBorderLeftDrawable(Drawable borderLeftDrawable) {
    	this.borderLeftDrawable = borderLeftDrawable;
    	invalidate();
    }
    public void setBorderRightDrawable(Drawable borderRightDrawable) {
    	this.borderRightDrawable = borderRightDrawable;
    	invalidate();
    }
    public void setBorderTopDrawable(Drawable borderTopDrawable) {
    	this.borderTopDrawable = borderTopDrawable;
    	invalidate();
    }
    public void setBorderBottomDrawable(Drawable borderBottomDrawable) {
    	this.borderBottomDrawable = borderBottomDrawable;
    	invalidate();
    }
    /**
     * Also refreshes borderPaint. The inset itself takes effect at the next onMeasure, because
     * that is where the content insets are recomputed.
     */
    public void setBorderInsidePadding(boolean insidePadding) {
    	this.borderInsidePadding = insidePadding;
    	updateBorderPaint();
    }
	public void setBorderColor(int color) {
		this.borderColor = color;
		updateBorderPaint();
	}
	
	public void setBorderWidth(int width) {
		this.borderWidth = width;
		updateBorderPaint();
	}
	
	/**
	 * Bit 1 is left, 2 is right, 4 is top and 8 is bottom. For example, 5 (1|4) enables the left
	 * and top lines only.
	 */
	public void setBorders(int borders) {
		this.leftBorder = (borders & 1) != 0;
		this.rightBorder = (borders & 2) != 0;
		this.topBorder = (borders & 4) != 0;
		this.bottomBorder = (borders & 8) != 0;
		updateBorderPaint();
	}
	
	/**
	 * Does nothing while no side is enabled. If a colour of 0 or a non-positive width comes with
	 * an enabled side, the paint is dropped and the lines disappear. Otherwise the paint is
	 * created or reused, given the colour and stroke width, and drawing is enabled with
	 * setWillNotDraw(false).
	 */
	private void updateBorderPaint() {
		if (bottomBorder || rightBorder || topBorder || leftBorder) {
			if (borderColor == 0| borderWidth <= 0) {
				if (borderPaint !=null) {
					this.borderPaint = null;
					invalidate();
					setWillNotDraw(false);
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
	 * Bit 1 is left, 2 is top, 4 is bottom and 8 is right. Coordinates are derived in onMeasure,
	 * so until the next measure pass the badge keeps its earlier centre.
	 */
	public void setBadgePostion(int position) {
		if (this.badgePosition != position) {
			this.badgeAtLeft = 1 == (position & 1);
			this.badgeAtTop = 2 == (position & 2);
			this.badgeAtBottom = 4 == (position & 4);
			this.badgeAtRight = 8 == (position & 8);
			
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
			if (badgeRect == null) {
				this.badgeRect = new Rect();
			}
			this.badgeMargin = margin;
			invalidate();
		}
	}
	
	public void setBadgeResource(Drawable badgeResource) {
		if (this.badgeDrawable != badgeResource) {
			this.badgeDrawable = badgeResource;
			invalidate();
		}
	}
	
	/**
	 * A radius of zero or less hides the badge. A positive radius also lets onMeasure compute its
	 * centre.
	 */
	public void setBadgeRadius(int radius) {
		if (this.badgeRadius != radius) {
			this.badgeRadius = radius;
			hasBadge = radius > 0;
			invalidate();
		}
	}
	
	public void setBadgeColor(int color) {
		if (this.badgeColor != color) {
			this.badgeColor = color;
			// Uses the lazily created anti-aliased paint so the circle edge is smooth.
			getBadgePaint().setColor(badgeColor);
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
    	// The button background and text are drawn first, so every border and the badge appear on
    	// top of them.
    	super.onDraw(canvas);
    	// Paired with the restore after the strips. The badge is drawn after that restore.
    	canvas.save();
    	if (borderPaint != null) {
    		if (bottomBorder) {
    			// The line runs along the bottom content edge. For example, with height 100 and
    			// contentBottom 8 it sits at y 92, and its stroke is centred on that line.
    			canvas.drawLine(contentLeft + borderBottomPaddingLeft, getMeasuredHeight() - contentBottom, getMeasuredWidth() - contentRight - borderBottomPaddingRight, getMeasuredHeight() - contentBottom, borderPaint);
    		}
    		if (topBorder) {
    			canvas.drawLine(contentLeft + borderTopPaddingLeft, contentTop, getMeasuredWidth() - contentRight - borderTopPaddingRight, contentTop, borderPaint);
    		}
    		if (leftBorder) {
    			// Vertical line at contentLeft, shortened by the left padding offsets at both
    			// ends.
    			canvas.drawLine(contentLeft, contentTop + borderLeftPaddingTop, contentLeft, getMeasuredHeight() - contentBottom - borderLeftPaddingBottom, borderPaint);
    		}
    		if (rightBorder) {
    			canvas.drawLine(getMeasuredWidth() - contentRight, contentTop + borderRightPaddingTop,  getMeasuredWidth() - contentRight, getMeasuredHeight() - contentBottom - borderRightPaddingBottom, borderPaint);
    		}
    	}
    	
    	// The colour strip is drawn first and the drawable over it, both in the same rectangle.
    	if (borderLeftColor != null || borderLeftDrawable != null) {
    		int left = contentLeft;
            int top = contentTop;
            int right =  contentLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - contentBottom;
            
            if (borderLeftColor != null) {
            	// Picks the colour for the current pressed, focused or other state, falling back
            	// to the list's default colour.
            	BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            }
            if (borderLeftDrawable != null) {
				// Only stateful drawables receive the state, so their appearance follows the
				// button.
				if (borderLeftDrawable.isStateful()) {
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
    	}
    	
    	if (borderRightColor != null || borderRightDrawable != null) {
    		// The strip ends at the right content edge. For example, width 200, contentRight 10
    		// and size 4 give left 186 and right 190.
    		int left = getMeasuredWidth()  - contentRight - borderRightSize;
            int top = contentTop;
            int right = getMeasuredWidth()  - contentRight;
            int bottom = getMeasuredHeight() - contentBottom;
            
            if (borderRightColor != null) {
            	BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            }
            
            if (borderRightDrawable != null) {
				if (borderRightDrawable.isStateful()) {
					borderRightDrawable.setState(getDrawableState());
				}
				borderRightDrawable.setBounds(left, top, right, bottom);
				borderRightDrawable.draw(canvas);
			}
    	}
    	
    	if (borderTopColor != null || borderTopDrawable != null) {
    		int left = contentLeft;
            int top = contentTop;
            int right = getMeasuredWidth()  - contentRight;
            // The top strip spans the full content width and is borderTopSize tall.
            int bottom = contentTop + borderTopSize;
            
            if (borderTopColor != null) {
            	BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            }
            
            if (borderTopDrawable != null) {
				if (borderTopDrawable.isStateful()) {
					borderTopDrawable.setState(getDrawableState());
				}
				borderTopDrawable.setBounds(left, top, right, bottom);
				borderTopDrawable.draw(canvas);
			}
    	}
    	
    	if (borderBottomColor != null || borderBottomDrawable != null) {
    		int left = contentLeft;
            // For example, height 100, size 3 and contentBottom 0 give top 97.
            int top = getMeasuredHeight() - borderBottomSize - contentBottom;
            int right = getMeasuredWidth()  - contentRight;
            int bottom = getMeasuredHeight() - contentBottom;
            
            if (borderBottomColor != null) {
            	BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }
            
            if (borderBottomDrawable != null) {
            	
            	// With no explicit size, the drawable's own height is used. For example, size 0
            	// with intrinsic height 6 and height 100 moves top to 94.
            	int bottomHeight = borderBottomSize;
            	if (bottomHeight <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
            		bottomHeight = borderBottomDrawable.getIntrinsicHeight();
            		top = getMeasuredHeight() - bottomHeight - contentBottom;
            	}
            	canvas.save();
				if (borderBottomDrawable.isStateful()) {
					borderBottomDrawable.setState(getDrawableState());
				}
				// After translating, bounds from 0 to bottomHeight land on the same rows as top to
				// top plus bottomHeight. The surrounding save and restore undo this shift.
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left, 0, right, bottomHeight);
				borderBottomDrawable.draw(canvas);
				canvas.restore();
			}
    	}
    	
    	
    	canvas.restore();
    	
    	// Drawn after the outer restore, so the badge sits above every border.
    	if (hasBadge && badgeRadius > 0) {
    		if (badgeDrawable != null) {
				// The drawable's bounds start at the badge centre and extend badgeRadius right and
				// down.
				badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius , badgeY + badgeRadius);
				badgeDrawable.draw(canvas);
			} else {
				// Without a drawable, a filled circle is drawn around the centre in the badge
				// colour.
				canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
			}
    	}
    }
    
    private Paint getColorPaint() {
    	if (this.colorPaint == null) {
    		this.colorPaint = new Paint();
    	}
    	return colorPaint;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Runs first so getMeasuredWidth and getMeasuredHeight hold the new size before the insets
    	// and badge centre use them.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if (borderInsidePadding) {
    		contentLeft = getPaddingLeft();  			
    		contentRight = getPaddingRight();
    		contentTop = getPaddingTop();
    		contentBottom = getPaddingBottom();
    	} else {
    		contentLeft = 0;  			
    		contentRight = 0;
    		contentTop = 0;
    		contentBottom = 0;
    	}
    	
    	if (badgeRadius > 0) {
    		int w = getMeasuredWidth();
    		int h = getMeasuredHeight();
    		// For example, with w 200, h 80, padding 10 and position 10 (top|right), x is 190 and
    		// y is 10. Position 1 (left) gives 10,10. No bits set gives 0,0.
    		badgeX =  (badgeAtBottom | badgeAtLeft) ? badgePadding : ((badgeAtRight | badgeAtTop) ? w - badgePadding : 0);
    		badgeY = (badgeAtLeft | badgeAtTop) ? badgePadding : ((badgeAtBottom | badgeAtRight) ? h - badgePadding : 0);
    	}
    }
    
    /**
     * Moves the left end of the stroked top line rightward by this many pixels.
     */
    public void setBorderTopPaddingLeft(int borderTopPaddingLeft) {
    	this.borderTopPaddingLeft = borderTopPaddingLeft;
    	invalidate();
    }

	public void setBorderTopPaddingRight(int borderTopPaddingRight) {
		this.borderTopPaddingRight = borderTopPaddingRight;
		invalidate();
	}

	public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft) {
		this.borderBottomPaddingLeft = borderBottomPaddingLeft;
		invalidate();
	}

	public void setBorderBottomPaddingRight(int borderBottomPaddingRight) {
		this.borderBottomPaddingRight = borderBottomPaddingRight;
		invalidate();
	}

	/**
	 * Lifts the lower end of the stroked right line by this many pixels.
	 */
	public void setBorderRightPaddingBottom(int borderRightPaddingBottom) {
		this.borderRightPaddingBottom = borderRightPaddingBottom;
		invalidate();
	}

	public void setBorderRightPaddingTop(int borderRightPaddingTop) {
		this.borderRightPaddingTop = borderRightPaddingTop;
		invalidate();
	}
    
}
