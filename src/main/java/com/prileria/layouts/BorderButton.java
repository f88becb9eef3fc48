/*
 * Button that paints optional borders and a badge over its normal content. readAttributes reads
 * two styleable sets and routes each present value through the public setters. onMeasure then
 * derives the content insets and badge coordinates that onDraw reads, so those values follow the
 * latest measure pass. Borders come in three independent forms: stroked lines chosen by a bit mask
 * with one shared color and width, per-side solid rectangles from color state lists, and per-side
 * drawables laid over those rectangles. Most setters just store a value and invalidate.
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
import android.widget.Button;

public class BorderButton extends Button {

	/**
	 * When true, onMeasure copies the paddings into the content insets so borders sit inside the
	 * padding; when false the insets are 0 and borders follow the view edges.
	 */
	private boolean borderInsidePadding;

	/**
	 * Thickness in pixels of each side's rectangle and drawable strip; the bottom drawable falls
	 * back to its intrinsic height when its size is 0 or less.
	 */
	private int borderLeftSize;

	private int borderRightSize;

	private int borderTopSize;

	private int borderBottomSize;

	/**
	 * Trims the ends of the left stroked line only; the other side-padding fields below likewise
	 * apply only to their stroked lines, not to rectangles or drawables.
	 */
	private int borderLeftPaddingTop;

	private int borderLeftPaddingBottom;

    /**
     * Per-state colors for the solid side rectangles; these are stored directly by readAttributes
     * and have no setter in this class.
     */
    private ColorStateList borderLeftColor;

	private ColorStateList borderRightColor;

	private ColorStateList borderTopColor;

	private ColorStateList borderBottomColor;

	/**
	 * Side drawables share the rectangle of the matching color and are drawn after it, so they
	 * cover it.
	 */
	private Drawable borderLeftDrawable;

	private Drawable borderRightDrawable;

	private Drawable borderTopDrawable;

	private Drawable borderBottomDrawable;

	/**
	 * Which sides get a stroked line, decoded by setBorders from its bit mask.
	 */
	private boolean hasLeftBorder;

	private boolean hasRightBorder;

	private boolean hasTopBorder;

	private boolean hasBottomBorder;
	
	private int borderWidth;
	
	private int borderColor;
	
	/**
	 * Stroke paint for the side lines, created by updateBorderPaint only when a side is enabled,
	 * borderColor is non-zero and borderWidth is positive; onDraw skips every stroked line while
	 * it is null.
	 */
	private Paint borderPaint;
	
	private Paint colorPaint;
	
	/**
	 * Distance from each view edge to the border area, set by onMeasure to the padding or to 0.
	 */
	private int contentLeft;
	
	private int contentRight;
	
	private int contentTop;
	
	private int contentBottom;

	private int borderTopPaddingLeft;

	private int borderTopPaddingRight;

	private int borderBottomPaddingLeft;

	private int borderBottomPaddingRight;

	private int borderRightPaddingBottom;

	private int borderRightPaddingTop;
	
	public BorderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}
	
	public BorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}
	
	/**
	 * Skips readAttributes, so borders and badge stay off until their setters are called.
	 */
	public BorderButton(Context context) {
		super(context, null);
	}
	
	/**
	 * getIndexCount and getIndex cover only attributes that actually have a value, so setters run
	 * just for values given in XML or the style.
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		
		TypedArray ta = context.obtainStyledAttributes(attrs, LayoutResources.StyleableIds.BorderableViews, defStyle, 0);
        int charmentsCount = ta.getIndexCount();
        // Drawables are kept in locals and applied after the array is recycled; an absent
        // attribute leaves the current drawable untouched.
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        Drawable bottomDrawable = null;
        Drawable topDrawable = null;
        // Borders sit inside the padding unless the attribute says otherwise.
        boolean insidePadding = true;
        for(int i=0;i<charmentsCount;i++){
            int attr = ta.getIndex(i);
            if(attr == LayoutResources.StyleableIds.BorderableViews_borders){
            	setBorders(ta.getInt(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderWidth){
            	setBorderWidth(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderColor){
            	setBorderColor(ta.getColor(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderBottom){
            	bottomDrawable = ta.getDrawable(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderBottomColor){
            	this.borderBottomColor = ta.getColorStateList(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderBottomSize){
            	setBorderBottomSize(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderTop){
            	topDrawable = ta.getDrawable(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderTopColor){
            	this.borderTopColor = ta.getColorStateList(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderTopSize){
            	setBorderTopSize(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderLeft){
            	leftDrawable = ta.getDrawable(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderLeftColor){
            	this.borderLeftColor = ta.getColorStateList(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderLeftSize){
            	setBorderLeftSize(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderLeftPaddingTop){
            	setBorderLeftPaddingTop(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderLeftPaddingBottom){
            	setBorderLeftPaddingBottom(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderRight){
            	rightDrawable = ta.getDrawable(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderRightColor){
            	this.borderRightColor = ta.getColorStateList(attr);
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderRightSize){
            	setBorderRightSize(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.BorderableViews_borderInsidePadding){
            	insidePadding = ta.getBoolean(attr, insidePadding);
            }
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderTopPaddingLeft){
				setBorderTopPaddingLeft(ta.getDimensionPixelSize(attr, 0));
			}
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderTopPaddingRight){
				setBorderTopPaddingRight(ta.getDimensionPixelSize(attr, 0));
			}
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderBottomPaddingLeft){
				setBorderBottomPaddingLeft(ta.getDimensionPixelSize(attr, 0));
			}
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderBottomPaddingRight){
				setBorderBottomPaddingRight(ta.getDimensionPixelSize(attr, 0));
			}
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderRightPaddingBottom){
				setBorderRightPaddingBottom(ta.getDimensionPixelSize(attr, 0));
			}
			else if(attr == LayoutResources.StyleableIds.BorderableViews_borderRightPaddingTop){
				setBorderRightPaddingTop(ta.getDimensionPixelSize(attr, 0));
			}
        }
        ta.recycle();
        
        if(topDrawable != null){
        	setBorderTopDrawable(topDrawable);
        }
        if(bottomDrawable != null){
        	setBorderBottomDrawable(bottomDrawable);
        }
        if(leftDrawable != null){
        	setBorderLeftDrawable(leftDrawable);
        }
        if(rightDrawable != null){
        	setBorderRightDrawable(rightDrawable);
        }
        
        // Applied after the loop, so updateBorderPaint runs once more with the final borders,
        // color and width whatever order the loop visited them in.
        setBorderInsidePadding(insidePadding);
        
        // Second pass for the badge attributes, again visiting only values that are present.
        ta = context.obtainStyledAttributes(attrs, LayoutResources.StyleableIds.Badge, defStyle, 0);
        
        charmentsCount = ta.getIndexCount();
        for(int i=0;i<charmentsCount;i++){
            int attr = ta.getIndex(i);
            if(attr == LayoutResources.StyleableIds.Badge_badgePosition){
            	setBadgePostion(ta.getInt(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.Badge_badgeColor){
            	setBadgeColor(ta.getColor(attr, android.R.color.black));
            }
            else if(attr == LayoutResources.StyleableIds.Badge_badgePadding){
            	setBadgePadding(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.Badge_badgeMargin){
            	setBadgeMargin(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.Badge_badgeRadius){
            	setBadgeRadius(ta.getDimensionPixelSize(attr, 0));
            }
            else if(attr == LayoutResources.StyleableIds.Badge_badgeResource){
            	setBadgeResource(ta.getDrawable(attr));
            }
        }
        ta.recycle();
	}

	/**
	 * Side sizes, paddings and drawables are read directly by onDraw and do not change the
	 * measured size, so a redraw is enough.
	 */
	public void setBorderLeftSize(int borderLeftSize) {
		this.borderLeftSize = borderLeftSize;
		invalidate();
	}

	public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
		this.borderLeftPaddingTop = borderLeftPaddingTop;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
		this.borderLeftPaddingBottom = borderLeftPaddingBottom;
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
	 * The new value only reaches the content insets on the next onMeasure; this call just
	 * refreshes the stroke paint.
	 */
	public void setBorderInsidePadding(boolean borderInsidePadding) {
		this.borderInsidePadding = borderInsidePadding;
		updateBorderPaint();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		updateBorderPaint();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		updateBorderPaint();
	}

	/**
	 * Bits 1, 2, 4 and 8 select left, right, top and bottom; e.g. 0x05 gives left and top lines
	 * only.
	 */
	public void setBorders(int borders) {
		hasLeftBorder=(borders & 0x01) != 0;
		hasRightBorder=(borders & 0x02) != 0;
		hasTopBorder=(borders & 0x04) != 0;
		hasBottomBorder=(borders & 0x08) != 0;
		updateBorderPaint();
	}

	/**
	 * With at least one side enabled, this creates or updates borderPaint when the color is
	 * non-zero and the width positive, and drops an existing paint otherwise. With no side enabled
	 * nothing changes. Because all three setters call this, the end state depends only on the
	 * final values. setWillNotDraw(false) keeps onDraw being called.
	 */
	private void updateBorderPaint(){
		
		if(hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder){
			if(this.borderColor!=0 && this.borderWidth > 0){
				if(this.borderPaint==null){
					this.borderPaint=new Paint();
				}
				this.borderPaint.setColor(this.borderColor);
				this.borderPaint.setStrokeWidth(this.borderWidth);
				setWillNotDraw(false);
				invalidate();
			}else if(this.borderPaint!=null){
				this.borderPaint=null;
				invalidate();
				setWillNotDraw(false);
			}
		}
	}
	
	private boolean hasBadge;
	
	private int badgePosition;
	
	/**
	 * Position flags decoded by setBadgePostion; onMeasure turns them into badgeX and badgeY.
	 */
	private boolean badgeLeft;
	
	private boolean badgeTop;
	
	private boolean badgeRight;
	
	private boolean badgeBottom;
	
	private int badgePadding;
	
	private int badgeRadius;
	
	private int badgeColor;
	
	/**
	 * Center of the badge circle, or top-left corner of badgeResource, as computed in onMeasure.
	 */
	private int badgeX;
	
	private int badgeY;
	
	private int badgeMargin;
	
	private Drawable badgeResource;
	
	private Paint badgePaint;
	
	private Rect badgeBounds;
	
	/**
	 * Bits 1, 2, 4 and 8 set left, top, right and bottom; nothing changes when the mask equals
	 * badgePosition.
	 */
	public void setBadgePostion(int left){
		if(this.badgePosition!=left){
			badgeLeft = ((left & 0x01)==1);
			badgeTop = ((left & 0x02)==2);
			badgeRight = ((left & 0x04)==4);
			badgeBottom = ((left & 0x08)==8);
			invalidate();
		}
	}
	
	public void setBadgePadding(int padding){
		if(this.badgePadding!=padding){
			this.badgePadding=padding;
			invalidate();
		}
	}
	
	public void setBadgeMargin(int margin){
		if(this.badgeMargin!=margin){
			if(this.badgeBounds==null){
				this.badgeBounds=new Rect();
			}
			this.badgeMargin=margin;
			invalidate();
		}
	}
	
	public void setBadgeResource(Drawable resource){
		if(this.badgeResource!=resource){
			this.badgeResource=resource;
			invalidate();
		}
	}
	
	public void setBadgeRadius(int radius){
		if(this.badgeRadius!=radius){
			this.badgeRadius=radius;
			this.hasBadge=radius > 0;
			invalidate();
		}
	}
	
	/**
	 * Sets the color on the lazily created badge paint, so later circle draws use it.
	 */
	public void setBadgeColor(int color){
		if(this.badgeColor!=color){
			this.badgeColor=color;
			getBadgePaint().setColor(this.badgeColor);
			invalidate();
		}
	}
	
	private Paint getBadgePaint(){
		if(badgePaint==null){
			badgePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}
	
	/**
	 * Paints the button first, then the stroked lines, then for left, right, top and bottom in
	 * turn a color rectangle followed by its drawable, and the badge last; each later item paints
	 * over earlier ones.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		canvas.save();
		
		if(this.borderPaint!=null){
			if(hasBottomBorder){
				// drawLine centers the stroke on this line. Example: width 200, insets 10 and
				// bottom paddings 5 give x from 15 to 185 at y = height minus contentBottom.
				canvas.drawLine(
						contentLeft + this.borderBottomPaddingLeft,
						getMeasuredHeight() - contentBottom,
						(getMeasuredWidth() - contentRight - this.borderBottomPaddingRight),
						(getMeasuredHeight() - contentBottom),
						this.borderPaint
						);
			}
			if(hasTopBorder){
				canvas.drawLine(
						contentLeft + this.borderTopPaddingLeft,
						contentTop,
						(getMeasuredWidth() - contentRight - this.borderTopPaddingRight),
						contentTop,
						this.borderPaint
						);
			}
			// Runs at x = contentLeft from the top inset plus its top padding to the bottom inset
			// minus its bottom padding.
			if(hasLeftBorder){
				canvas.drawLine(contentLeft, contentTop + this.borderLeftPaddingTop,
						contentLeft,
						(getMeasuredHeight() - contentBottom - this.borderLeftPaddingBottom),
						this.borderPaint
						);
			}
			if(hasRightBorder){
				canvas.drawLine(
						(getMeasuredWidth() - contentRight),
						contentTop + this.borderRightPaddingTop,
						(getMeasuredWidth() - contentRight),
						(getMeasuredHeight() - contentBottom - this.borderRightPaddingBottom),
						this.borderPaint
						);
			}
		}
		
		// Strip from contentLeft to contentLeft + borderLeftSize across the full inset height; a
		// size of 0 gives it no width.
		if(borderLeftColor!=null || borderLeftDrawable!=null){
			int left,right,top,bottom;
			
			left=contentLeft;
			top=contentTop;
			right=contentLeft+borderLeftSize;
			bottom=getMeasuredHeight() - contentBottom;
			
			if(borderLeftColor!=null){
				// Uses the color for the current drawable state, or the list's default when no
				// state matches.
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
			}
			if(borderLeftDrawable!=null){
				if(borderLeftDrawable.isStateful()){
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
		}
		if(borderRightColor!=null || borderRightDrawable!=null){
			int left,right,top,bottom;
			
			// Strip ends at the right inset and starts borderRightSize before it.
			left=getMeasuredWidth() - contentRight -borderRightSize;
			top=contentTop;
			right=getMeasuredWidth() - contentRight;
			bottom=getMeasuredHeight() - contentBottom;
			
			if(borderRightColor!=null){
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
			}
			
			if(borderRightDrawable!=null){
				if(borderRightDrawable.isStateful()){
					borderRightDrawable.setState(getDrawableState());
				}
				borderRightDrawable.setBounds(left, top, right, bottom);
				borderRightDrawable.draw(canvas);
			}
		}
		if(borderTopColor!=null || borderTopDrawable!=null){
			int left,right,top,bottom;
			
			left=contentLeft;
			top=contentTop;
			right=getMeasuredWidth() - contentRight;
			bottom=contentTop + borderTopSize;
			
			if(borderTopColor!=null){
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
			}
			
			if(borderTopDrawable!=null){
				if(borderTopDrawable.isStateful()){
					borderTopDrawable.setState(getDrawableState());
				}
				borderTopDrawable.setBounds(left, top, right, bottom);
				borderTopDrawable.draw(canvas);
			}
		}
		if(borderBottomColor!=null || borderBottomDrawable!=null){
			int left,right,top,bottom;
			
			left=contentLeft;
			// Strip ends at the bottom inset and starts borderBottomSize above it.
			top=getMeasuredHeight() - borderBottomSize - contentBottom;
			right=getMeasuredWidth() - contentRight;
			bottom=getMeasuredHeight() - contentBottom;
			
			if(borderBottomColor!=null){
				BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
			}
			
			if(borderBottomDrawable!=null){
				
				int height=this.borderBottomSize;
				
				// With no positive size, a drawable with an intrinsic height uses that height, and
				// top moves up so the strip still ends at the bottom inset: height 100, intrinsic
				// 2, inset 0 gives top 98.
				if (this.borderBottomSize <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0){
					height=borderBottomDrawable.getIntrinsicHeight();
					top=(getMeasuredHeight()-height-contentBottom);
				}
				
				canvas.save();
				if(borderBottomDrawable.isStateful()){
					borderBottomDrawable.setState(getDrawableState());
				}

				// The drawable gets bounds from y 0 on a canvas translated to top; the inner
				// restore keeps later drawing unshifted.
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left, 0, right, height);
				borderBottomDrawable.draw(canvas);
				canvas.restore();
			}
		}
		
		// Pairs with the save at the start, so the badge is drawn on the unmodified canvas.
		canvas.restore();
		
		// hasBadge is set by setBadgeRadius, so the badge is drawn once a positive radius is set.
		if(hasBadge && badgeRadius > 0){
			if(badgeResource!=null){
				// Drawn as a square of side badgeRadius whose top-left is badgeX, badgeY, while
				// the circle below uses that point as its center.
				badgeResource.setBounds(badgeX, badgeY, badgeX+badgeRadius, badgeY+badgeRadius);
				badgeResource.draw(canvas);
			}else{
				// Drawn with badgePaint, which is created on first use if setBadgeColor has not run.
				canvas.drawCircle(this.badgeX, this.badgeY, this.badgeRadius, getBadgePaint());
			}
		}
	}

	private Paint getColorPaint(){
		if(colorPaint==null){
			colorPaint=new Paint();
		}
		return colorPaint;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs first so getMeasuredWidth and getMeasuredHeight hold this pass's size for the badge
		// coordinates.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (this.borderInsidePadding) {
			// Paddings are read only here, so a padding change moves the borders after the next
			// measure.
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
		
		if(badgeRadius > 0){
			int w=getMeasuredWidth();
			int h=getMeasuredHeight();
			
			// Left or right puts x at badgePadding; otherwise top or bottom puts it at width minus
			// padding. Left or top puts y at badgePadding; otherwise right or bottom puts it at
			// height minus padding. Bottom alone on a 200 by 80 view with padding 6 gives 194, 74;
			// no flags leave 0, 0.
			badgeX=0;
			badgeY=0;
			if(badgeLeft || badgeRight){
				badgeX=badgePadding;
			}else{
				if(badgeBottom | badgeTop){
					badgeX=w-badgePadding;
				}
			}
			if(badgeLeft || badgeTop){
				badgeY=badgePadding;
			}else{
				if(badgeRight | badgeBottom){
					badgeY=h-badgePadding;
				}
			}
		}
	}

	/**
	 * Trims the ends of the stroked top line; like the other line-padding setters it only triggers
	 * a redraw.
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

	public void setBorderRightPaddingBottom(int borderRightPaddingBottom) {
		this.borderRightPaddingBottom = borderRightPaddingBottom;
		invalidate();
	}

	public void setBorderRightPaddingTop(int borderRightPaddingTop) {
		this.borderRightPaddingTop = borderRightPaddingTop;
		invalidate();
	}

}
