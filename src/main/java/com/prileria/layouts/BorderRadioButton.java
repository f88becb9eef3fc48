/*
 * Paints optional borders on any side, and a circle or drawable badge, over the normal rendering
 * of a RadioButton. The two- and three-argument constructors read layout attributes and pass each
 * value to a public setter; most setters store the value and request a redraw. Borders take two
 * forms: stroked lines from one shared width and color, switched on per side by a bit mask, and
 * filled rectangles from per-side color state lists or drawables, sized by per-side sizes.
 * onMeasure records the padding offsets and the badge anchor that onDraw reads, so border and
 * badge placement follow the last measure pass.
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
import android.widget.RadioButton;

public class BorderRadioButton extends RadioButton {

    /**
     * Offsets from each view edge that all border geometry starts from; onMeasure copies the view
     * padding here, or zeros when borderInsidePadding is false, and they stay zero until the first
     * measure.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Thickness in pixels of each side's filled rectangle (color list or drawable); the stroked
     * lines ignore these and use borderWidth instead.
     */
    private int borderLeftSize;
    private int borderTopSize;
    private int borderRightSize;
    private int borderBottomSize;
    
    /**
     * Insets that shorten the ends of the stroked left and right lines; the two right-side values
     * also shrink the right drawable's bounds.
     */
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingTop;
    private int borderRightPaddingBottom;
    
    /**
     * Insets that shorten the ends of the stroked top and bottom lines only; the filled top and
     * bottom rectangles span the full padded width.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
   
    private boolean borderInsidePadding;
    
    /**
     * Per-side color lists, resolved against the current drawable state on every draw; null means
     * that side has no colored rectangle.
     */
    private ColorStateList borderLeftColors;
    private ColorStateList borderRightColors;
    private ColorStateList borderTopColors;
    private ColorStateList borderBottomColors;

    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    private Drawable borderTopDrawable;
    private Drawable borderBottomDrawable;

    /**
     * Set only by setBorders; they choose which stroked lines are drawn and have no effect on the
     * colored or drawable borders.
     */
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private int borderWidth;
    private int borderColor;
    /**
     * Null whenever stroked lines are off; onDraw checks only this for null before testing the
     * per-side flags.
     */
    private Paint borderPaint;
    private Paint colorPaint;
    
    private boolean badgeVisible;
    /**
     * Raw mask last passed to setBadgePostion; the four badgeAlign flags are derived from it.
     */
    private int badgePosition;
    private boolean badgeAlignLeft;
    private boolean badgeAlignTop;
    private boolean badgeAlignRight;
    private boolean badgeAlignBottom;
    /**
     * Badge anchor, computed in onMeasure: the top-left corner for a badge drawable, the center
     * for the circle.
     */
    private int badgeX;
    private int badgeY;
    private int badgePadding;
    private int badgeRadius;
    private int badgeMargin;
    private int badgeColor;
    private Rect badgeBounds;
    private Paint badgePaint;
    private Drawable badgeDrawable;

    /**
     * Reads no attributes, so the view starts with no borders, no badge and borderInsidePadding
     * false, which zeroes the padding offsets in onMeasure.
     */
    public BorderRadioButton(Context context) {
		super(context, null);
    }

	public BorderRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

    public BorderRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed as the default style attribute and 0 as the default style resource;
		// getIndexCount then counts only the attributes that actually resolved, so the loop below
		// never visits unset ones.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyle, 0);
		int count = array.getIndexCount();
		
		// Side drawables are held in locals during the loop and passed to their setters after the
		// array is recycled.
		Drawable leftDrawable = null;
		Drawable topDrawable = null;
		Drawable rightDrawable = null;
		Drawable bottomDrawable = null;
		// Defaults to true when the attribute is absent, which differs from the field's false
		// default left by the one-argument constructor.
		boolean borderInsidePadding = true;
		
		for (int i = 0; i < count; ++i) {
		    int attr = array.getIndex(i);
		    if (attr == R.styleable.BorderableViews_borders) {
		        // The value is a side mask handled by setBorders, for example 12 turns on top and
		        // bottom.
		        setBorders(array.getInt(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderWidth) {
		        setBorderWidth(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderColor) {
		        setBorderColor(array.getColor(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderBottom) {
		        bottomDrawable = array.getDrawable(attr);
		    } else if (attr == R.styleable.BorderableViews_borderBottomColor) {
		        borderBottomColors = array.getColorStateList(attr);
		    } else if (attr == R.styleable.BorderableViews_borderBottomSize) {
		        setBorderBottomSize(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderTop) {
		        topDrawable = array.getDrawable(attr);
		    } else if (attr == R.styleable.BorderableViews_borderTopColor) {
		        borderTopColors = array.getColorStateList(attr);
		    } else if (attr == R.styleable.BorderableViews_borderTopSize) {
		        setBorderTopSize(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderLeft) {
		        leftDrawable = array.getDrawable(attr);
		    } else if (attr == R.styleable.BorderableViews_borderLeftColor) {
		        borderLeftColors = array.getColorStateList(attr);
		    } else if (attr == R.styleable.BorderableViews_borderLeftSize) {
		        setBorderLeftSize(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderRight) {
		        rightDrawable = array.getDrawable(attr);
		    } else if (attr == R.styleable.BorderableViews_borderRightColor) {
		        borderRightColors = array.getColorStateList(attr);
		    } else if (attr == R.styleable.BorderableViews_borderRightSize) {
		        setBorderRightSize(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
		        borderInsidePadding = array.getBoolean(attr, borderInsidePadding);
		    } else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
		        setBorderRightPaddingBottom(array.getDimensionPixelSize(attr, 0));
		    } else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(array.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(array.getDimensionPixelSize(attr, 0));
            }
		}
		// Recycled before the same variable is reused for the Badge attributes below.
		array.recycle();
		
		if (null != topDrawable) {
		    setBorderTopDrawable(topDrawable);
		}
		
		if (null != bottomDrawable) {
		    setBorderBottomDrawable(bottomDrawable);
		}
		
		if (null != leftDrawable) {
		    setBorderLeftDrawable(leftDrawable);
		}
		
		if (null != rightDrawable) {
		    setBorderRightDrawable(rightDrawable);
		}
		
		// Called whether or not the attribute was present, so updateBorderPaint runs again after
		// borders, width and color have all been read, whatever order the loop met them in.
		setBorderInsidePadding(borderInsidePadding);
		
		array = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyle, 0);
        count = array.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = array.getIndex(i);
            if(attr == R.styleable.Badge_badgePosition) {
                // The badge mask uses a different bit order from the border mask in setBorders.
                setBadgePostion(array.getInt(attr, 0));
            } else if(attr == R.styleable.Badge_badgeColor) {

                setBadgeColor(array.getColor(attr, android.R.color.black));
            } else if(attr == R.styleable.Badge_badgePadding) {
                setBadgePadding(array.getDimensionPixelSize(attr, 0));
            } else if(attr == R.styleable.Badge_badgeMargin) {
                setBadgeMargin(array.getDimensionPixelSize(attr, 0));
            } else if(attr == R.styleable.Badge_badgeRadius) {
                setBadgeRadius(array.getDimensionPixelSize(attr, 0));
            } else if(attr == R.styleable.Badge_badgeResource) {
                setBadgeResource(array.getDrawable(attr));
            }
        }
        array.recycle();
	}

	/**
	 * Sizes are not validated and do not change the measured size, so an invalidate is enough to
	 * apply them.
	 */
	public void setBorderLeftSize(int borderLeftSize) {
        this.borderLeftSize = borderLeftSize;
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

    /**
     * Passing null removes that side's drawable; the side still draws if a color list is set for
     * it.
     */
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
     * The flag is read only in onMeasure, so the new padding offsets apply after the next measure
     * pass; this setter does not request one.
     */
    public void setBorderInsidePadding(boolean borderInsidePadding) {
        this.borderInsidePadding = borderInsidePadding;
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

    // Bit flags: 1 left, 2 right, 4 top, 8 bottom.
    public void setBorders(int borders) {
        // Example: borders 5 (binary 0101) sets left and top and clears right and bottom.
        this.hasLeftBorder = (borders & 1) != 0;
        this.hasRightBorder = (borders & 2) != 0;
        this.hasTopBorder = (borders & 4) != 0;
        this.hasBottomBorder = (borders & 8) != 0;

        updateBorderPaint();
    }

    /**
     * Does nothing when no side flag is set, so an existing paint is kept; onDraw still draws no
     * stroked lines because each one also needs its flag.
     */
    private void updateBorderPaint() {
        if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
            // A zero color, including fully transparent black, or a width of zero or less disables
            // the stroked lines. The paint is then cleared only when one existed before.
            if (borderColor == 0 || borderWidth <= 0) {
                if (borderPaint != null) {
                    borderPaint = null;
                    invalidate();
             
                    // Drawing stays enabled, so the badge and the drawable or color-list borders
                    // are still drawn.
                    setWillNotDraw(false);
                }
            } else {
                // Reuses the existing paint so repeated setter calls do not allocate.
                if (borderPaint == null) {
                    borderPaint = new Paint();
                }
                borderPaint.setColor(borderColor);
                // Canvas lines are stroked centered on their coordinates, so half the width falls
                // outside the padded edge; width 4 at y = paddingTop covers paddingTop - 2 to
                // paddingTop + 2.
                borderPaint.setStrokeWidth(borderWidth);
                setWillNotDraw(false);

             
                invalidate();
            }
        }
    }

    /*
     * Badge methods
     */

    /**
     * Setter for the position of the badge
     * Bit flags: 1 top, 2 right, 4 bottom, 8 left.
     *
     * @param position The position and alignment of the badge
     */
    public void setBadgePostion(int position) {
        // A repeat of the current value is ignored; since the field starts at 0, setting 0 leaves
        // every align flag false, which is already their state.
        if (badgePosition != position) {
            badgePosition = position;
            // Example: position 9 (binary 1001) sets badgeAlignTop and badgeAlignLeft and clears
            // the other two.
            badgeAlignTop = (1 == (position & 1));
            badgeAlignRight = (2 == (position & 2));
            badgeAlignBottom = (4 == (position & 4));
            badgeAlignLeft = (8 == (position & 8));

            invalidate();
        }
    }

    /**
     * Setter for the padding between the badge and the parent view
     *
     * @param padding The padding to set
     */
    public void setBadgePadding(int padding) {
        // Padding is read only in onMeasure when badgeX and badgeY are computed, so the badge
        // moves only after the next measure; invalidate alone redraws at the old spot.
        if (this.badgePadding != padding) {
            this.badgePadding = padding;
            invalidate();
        }
    }

    /**
     * Setter for the margin around the badge
     *
     * @param margin The margin to set
     */
    public void setBadgeMargin(int margin) {
        if (this.badgeMargin != margin) {
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }

            this.badgeMargin = margin;
            invalidate();
        }
    }

    /**
     * Setter for the badge icon
     *
     * @param drawable The Drawable to use for the badge
     */
    public void setBadgeResource(Drawable drawable) {
        // Compares by reference, so passing a different Drawable instance always replaces the
        // badge and redraws.
        if (this.badgeDrawable != drawable) {
            this.badgeDrawable = drawable;
            invalidate();
        }
    }

    /**
     * Setter for the circle radius of the badge
     *
     * @param radius The radius of the badge
     */
    public void setBadgeRadius(int radius) {
        if (this.badgeRadius != radius) {
            this.badgeRadius = radius;
            // The radius alone controls visibility: zero or negative hides the badge, and any
            // positive value shows it.
            this.badgeVisible = radius > 0;
            invalidate();
        }
    }

    /**
     * Setter for the circle color of the badge
     *
     * @param color The background color of the badge
     **/
    public void setBadgeColor(int color) {
        if (this.badgeColor != color) {
            this.badgeColor = color;
            // The color is applied to the shared paint right away, so the next circle draw uses it
            // without any further setup.
            getBadgePaint().setColor(this.badgeColor);
            invalidate();
        }
    }

    /**
     * Lazily creates the anti-aliased paint used for the badge circle
     **/
    private Paint getBadgePaint() {
        // Anti-aliasing keeps the circle edge smooth; the same instance is reused by setBadgeColor
        // and onDraw.
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// The button draws first, so borders and badge are painted on top of its text and check
		// mark.
		super.onDraw(canvas);
		// Pairs with the restore after the border section, undoing any canvas state changes made
		// while drawing borders.
		canvas.save();
		
		if (borderPaint != null) {
		    if (hasBottomBorder) {
		        // Example: width 200, height 100, padding 10 on the left and right and 8 at the
		        // bottom, bottom insets 5 each, gives a line from (15, 92) to (185, 92).
		        canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight - borderBottomPaddingRight, getMeasuredHeight() - paddingBottom, borderPaint);
		    }

		    if (hasTopBorder) {
		        canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop, borderPaint);
		    }

		    if (hasLeftBorder) {
		        canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
		    }

		    if (hasRightBorder) {
		        canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom - borderRightPaddingBottom, borderPaint);
		    }
		}

		// Color rectangle first, then the drawable over it, so a drawable with transparent areas
		// lets the state color show through.
		if (borderLeftColors != null || borderLeftDrawable != null) {
		    int left = paddingLeft;
            int top = paddingTop;
            // A borderLeftSize of 0 gives a zero-width rectangle, so nothing visible is drawn on
            // that side.
            int right = paddingLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - paddingBottom;
            
            if (borderLeftColors != null) {
                // Picks the color for the current pressed, checked or other state, falling back to
                // the list's default color when no state matches.
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColors.getColorForState(getDrawableState(), borderLeftColors.getDefaultColor()));
            }
            
            if (borderLeftDrawable != null) {
                // Only stateful drawables get the state, so stateless ones keep whatever state
                // they already had.
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
		}
        
		if (borderRightColors != null || borderRightDrawable != null) {
		    // Example: width 200, paddingRight 10, borderRightSize 4 gives a rectangle from x 186
		    // to 190.
		    int left = getMeasuredWidth() - paddingRight - borderRightSize;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            
            if (borderRightColors != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderRightColors.getColorForState(getDrawableState(), borderRightColors.getDefaultColor()));
            }
            
            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful()) {
                    borderRightDrawable.setState(getDrawableState());
                }
                
                // Unlike the color rectangle, the right drawable is shortened by the right-side
                // top and bottom insets.
                borderRightDrawable.setBounds(left, top + borderRightPaddingTop, right, bottom - borderRightPaddingBottom);
                borderRightDrawable.draw(canvas);
            }
		}
		   
		if (borderTopColors != null || borderTopDrawable != null) {
		    int left = paddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = paddingTop + borderTopSize;
            
            if (borderTopColors != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderTopColors.getColorForState(getDrawableState(), borderTopColors.getDefaultColor()));
            }
            
            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful()) {
                    borderTopDrawable.setState(getDrawableState());
                }
                
                borderTopDrawable.setBounds(left, top, right, bottom);
                borderTopDrawable.draw(canvas);
            }
		}
        
		if (borderBottomColors != null || borderBottomDrawable != null) {
		    int left = paddingLeft;
            int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            
            if (borderBottomColors != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColors.getColorForState(getDrawableState(), borderBottomColors.getDefaultColor()));
            }
            
            if (borderBottomDrawable != null) {
                // With no explicit size, falls back to the drawable's intrinsic height; example:
                // size 0, intrinsic height 3, height 100, paddingBottom 8 gives top 89. If both
                // are zero or less, the drawable gets zero height.
                int borderSize = borderBottomSize;
                if (borderSize <= 0) {
                    if (borderBottomDrawable.getIntrinsicHeight() > 0) {
                        borderSize = borderBottomDrawable.getIntrinsicHeight();
                        top = getMeasuredHeight() - borderSize - paddingBottom;
                    }
                }
                
                // Saved on its own because the translate below must not affect the badge or later
                // drawing.
                canvas.save();
                
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                
                // Drawing in translated space lets the bounds start at y 0; the color rectangle
                // above already used the untranslated top.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, borderSize);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
		}
		
		// Undoes the outer save, so the badge below is drawn in the view's own coordinates.
		canvas.restore();
		
        // setBadgeRadius turns badgeVisible on for a positive radius; a radius of zero or less
        // suppresses the badge.
        if(badgeVisible && badgeRadius > 0) {
            //If the badge resource is specified, draw it and return.
            if(badgeDrawable != null) {
                // The drawable is badgeRadius wide and tall with its top-left at the anchor, while
                // the circle is centered there: radius 10 at (5, 5) puts the drawable on 5..15 and
                // the circle on -5..15.
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
                // Returning here keeps the circle from being drawn under a badge drawable.
                return;
            }

            //Draw the badge background.
            canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
        }
	}
	
	/**
	 * One Paint is created on first use and shared by all four colored rectangles; each call
	 * passes the resolved color with it.
	 */
	private Paint getColorPaint() {
	    if (colorPaint == null) {
	        colorPaint = new Paint();
	    }
	    
	    return colorPaint;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, so getMeasuredWidth and getMeasuredHeight below hold this
        // pass's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (borderInsidePadding) {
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
        
        // With no visible badge, the previous anchor is left untouched.
        if (badgeRadius <= 0) {
            return;
        }

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        //Calculate position of badge.
        if(badgeAlignBottom || badgeAlignTop) {
            badgeX = badgePadding;
        } else if(badgeAlignRight | badgeAlignLeft) {
            badgeX = viewWidth - badgePadding;
        } else {
            badgeX = 0;
        }

        if(badgeAlignTop || badgeAlignRight) {
            badgeY = badgePadding;
        } else if(badgeAlignLeft | badgeAlignBottom) {
            badgeY = viewHeight - badgePadding;
        } else {
            badgeY = 0;
        }
    }

    /**
     * Top and bottom insets trim only the stroked lines, not the filled top or bottom rectangles.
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
     * Left insets trim only the stroked left line; the left rectangle keeps its full padded
     * height.
     */
    public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
        this.borderLeftPaddingTop = borderLeftPaddingTop;
        invalidate();
    }

    public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
        this.borderLeftPaddingBottom = borderLeftPaddingBottom;
        invalidate();
    }

    /**
     * Right insets trim both the stroked right line and the right drawable, but not the right
     * color rectangle.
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
