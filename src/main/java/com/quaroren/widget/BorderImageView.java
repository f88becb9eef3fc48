/*
 * Draws optional edge decorations and a badge over an ImageView's image. Construction reads styled
 * attributes into the setters, and each setter stores state and requests a redraw. onMeasure
 * caches the padding offsets and the badge point. onDraw then paints, in order, the image, the
 * one-stroke edge lines, the per-edge colour or drawable strips, and the badge. onMeasure has to
 * run before onDraw, because every drawing coordinate comes from fields it fills.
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
import android.widget.ImageView;
import com.quaroren.res.ResourceIds;

public class BorderImageView extends ImageView
{
	/**
	 * left border size in pixels.
	 */
	private int borderLeftSize;
	/***
	 * right border size in pixels.
	 */
	private int borderRightSize;
	/**
	 * top border size in pixels.
	 */
	private int borderTopSize;
	/***
	 * bottom border size in pixels.
	 */
	private int borderBottomSize;

	/**
	 * Insets that shorten the left stroke line at its top and bottom ends; they do not affect the
	 * left colour or drawable strip.
	 */
	private int borderLeftPaddingTop;
	private int borderLeftPaddingBottom;
	
	private int borderRightPaddingTop;
	private int borderRightPaddingBottom;
	
	/**
	 * Insets that shorten the top stroke line at its ends; the left and right strips ignore them.
	 */
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	
	/**
	 * Insets for the bottom stroke line, also applied horizontally to the bottom drawable's
	 * bounds.
	 */
	private int borderBottomPaddingLeft;
	private int borderBottomPaddingRight;

	/**
	 * Each colour is resolved against the current drawable state at every draw and fills that
	 * edge's strip, whose thickness is the matching size field.
	 */
	private ColorStateList borderBottomColor;
	private ColorStateList borderTopColor;
	private ColorStateList borderLeftColor;
	private ColorStateList borderRightColor;

	private Drawable borderTopDrawable;
	/**
	 * Bottom border drawable.
	 */
	private Drawable borderBottomDrawable;
	private Drawable borderLeftDrawable;
	private Drawable borderRightDrawable;

	/**
	 * When true, onMeasure copies the view padding into the offsets below so decorations sit
	 * inside the padding; when false the offsets are 0 and decorations touch the view edges.
	 */
	private boolean borderInsidePadding;
	/**
	 * Offsets fixed at the last onMeasure; every border and strip coordinate in onDraw is measured
	 * from these.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	private boolean badgeEnabled;
	private boolean badgeLeft;
	private boolean badgeRight;
	private boolean badgeTop;
	private boolean badgeBottom;
	private int badgePosition;
	/**
	 * Distance of the badge point from the chosen edges, used by onMeasure to place badgeX and
	 * badgeY.
	 */
	private int badgePadding;
	private int badgeMargin;
	private Drawable badgeDrawable;
	/**
	 * Used as the circle radius when no badge drawable is set, and as the side length of the
	 * drawable's square otherwise; a value of 0 or less hides the badge.
	 */
	private int badgeRadius;
	private int badgeColor;
	private Paint badgePaint;

	private int borderColor;
	/**
	 * Stroke width for the edge lines; the lines are drawn only while this is positive and
	 * borderColor is non-zero.
	 */
	private int borderWidth;

	/**
	 * Null means no edge lines are drawn; updateBorderPaint creates and drops it.
	 */
	private Paint borderPaint;
	/**
	 * Created lazily and shared by all four colour strips, with the strip colour passed alongside
	 * it at each call.
	 */
	private Paint colorPaint;

	/**
	 * Edge flags decoded from the mask in setBorders; they gate only the stroke lines, not the
	 * strips.
	 */
	private boolean topBorderEnabled;
	private boolean rightBorderEnabled;
	private boolean leftBorderEnabled;
	private boolean bottomBorderEnabled;
	private Rect badgeRect;
	/**
	 * Badge point computed in onMeasure, read by onDraw.
	 */
	private int badgeY;
	private int badgeX;

	public BorderImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public BorderImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	/**
	 * Reads no attributes, so every edge and the badge stay off until a setter enables them.
	 */
	public BorderImageView(Context context)
	{
		super(context, null);
	}

	@SuppressWarnings("deprecation")
	private void readAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyle, 0);

		Drawable topBorderDrawable = null;
		Drawable bottomBorderDrawable = null;
		Drawable leftBorderDrawable = null;
		Drawable rightBorderDrawable = null;

		// Kept true unless the attribute is present, so by default decorations are drawn inside
		// the view padding.
		boolean borderInsidePadding = true;

		int n = array.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = array.getIndex(i);
			if (attr == ResourceIds.StyleableIds.Border_border)
			{
				// The same bitmask that setBorders decodes: 1 left, 2 right, 4 top, 8 bottom.
				this.setBorders(array.getInt(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderWidth)
			{
				this.setBorderWidth(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderColor)
			{
				this.setBorderColor(array.getColor(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom)
			{
				bottomBorderDrawable = array.getDrawable(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor)
			{
				this.borderBottomColor = array.getColorStateList(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderBottomSize)
			{
				this.setBorderBottomSize(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft)
			{
				this.setBorderTopPaddingLeft(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight)
			{
				this.setBorderTopPaddingRight(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft)
			{
				this.setBorderBottomPaddingLeft(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight)
			{
				this.setBorderBottomPaddingRight(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderDrawableTop)
			{
				topBorderDrawable = array.getDrawable(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderTopColor)
			{
				this.borderTopColor = array.getColorStateList(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderTopWidth)
			{
				this.setBorderTopSize(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderDrawableLeft)
			{
				leftBorderDrawable = array.getDrawable(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderLeftColor)
			{
				this.borderLeftColor = array.getColorStateList(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderLeftWidth)
			{
				this.setBorderLeftSize(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderDrawableRight)
			{
				rightBorderDrawable = array.getDrawable(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderRightColor)
			{
				this.borderRightColor = array.getColorStateList(attr);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderRightWidth)
			{
				this.setBorderRightSize(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderInsidePadding)
			{
				borderInsidePadding = array.getBoolean(attr, borderInsidePadding);
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop)
			{
				this.setBorderLeftPaddingTop(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom)
			{
				this.setBorderLeftPaddingBottom(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom)
			{
				this.setBorderRightPaddingBottom(array.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop)
			{
				this.setBorderRightPaddingTop(array.getDimensionPixelSize(attr, 0));
			}
		}
		// Releases the styled array once every value has been read from it.
		array.recycle();

		if (topBorderDrawable != null)
		{
			this.setBorderTopDrawable(topBorderDrawable);
		}
		if (bottomBorderDrawable != null)
		{
			this.setBorderBottomDrawable(bottomBorderDrawable);
		}
		if (leftBorderDrawable != null)
		{
			this.setBorderLeftDrawable(leftBorderDrawable);
		}
		if (rightBorderDrawable != null)
		{
			this.setBorderRightDrawable(rightBorderDrawable);
		}
		// Always applied, which calls updateBorderPaint once more after colour, width and edge
		// mask have all been read, in whatever order they appeared.
		this.setBorderInsidePadding(borderInsidePadding);

		// Badge attributes live in a separate styleable, so they need their own array with the
		// same style arguments.
		TypedArray badgeArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyle, 0);
		n = badgeArray.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = badgeArray.getIndex(i);
			if (attr == ResourceIds.StyleableIds.Badge_badgePosition)
			{
				this.setBadgePostion(badgeArray.getInt(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Badge_badgeColor)
			{
				this.setBadgeColor(badgeArray.getColor(attr, android.R.color.black));
			}
			else if (attr == ResourceIds.StyleableIds.Badge_badgePadding)
			{
				this.setBadgePadding(badgeArray.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin)
			{
				this.setBadgeMargin(badgeArray.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius)
			{
				this.setBadgeRadius(badgeArray.getDimensionPixelSize(attr, 0));
			}
			else if (attr == ResourceIds.StyleableIds.Badge_badgeResource)
			{
				this.setBadgeResource(badgeArray.getDrawable(attr));
			}
		}
		badgeArray.recycle();
	}

	/**
	 * Thickness of the left strip; onDraw makes it the strip's width, measured rightward from
	 * paddingLeft.
	 */
	public void setBorderLeftSize(int borderLeftSize)
	{
		this.borderLeftSize = borderLeftSize;
		this.invalidate();
	}

	public void setBorderRightSize(int borderRightSize)
	{
		this.borderRightSize = borderRightSize;
		this.invalidate();
	}

	public void setBorderTopSize(int borderTopSize)
	{
		this.borderTopSize = borderTopSize;
		this.invalidate();
	}

	public void setBorderBottomSize(int borderBottomSize)
	{
		this.borderBottomSize = borderBottomSize;
		this.invalidate();
	}

	public void setBorderTopPaddingLeft(int borderTopPaddingLeft)
	{
		this.borderTopPaddingLeft = borderTopPaddingLeft;
		this.invalidate();
	}

	public void setBorderTopPaddingRight(int borderTopPaddingRight)
	{
		this.borderTopPaddingRight = borderTopPaddingRight;
		this.invalidate();
	}

	public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft)
	{
		this.borderBottomPaddingLeft = borderBottomPaddingLeft;
		this.invalidate();
	}

	public void setBorderBottomPaddingRight(int borderBottomPaddingRight)
	{
		this.borderBottomPaddingRight = borderBottomPaddingRight;
		this.invalidate();
	}

	public void setBorderLeftDrawable(Drawable borderLeftDrawable)
	{
		this.borderLeftDrawable = borderLeftDrawable;
		this.invalidate();
	}

	public void setBorderRightDrawable(Drawable borderRightDrawable)
	{
		this.borderRightDrawable = borderRightDrawable;
		this.invalidate();
	}

	public void setBorderTopDrawable(Drawable borderTopDrawable)
	{
		this.borderTopDrawable = borderTopDrawable;
		this.invalidate();
	}

	public void setBorderBottomDrawable(Drawable borderBottomDrawable)
	{
		this.borderBottomDrawable = borderBottomDrawable;
		this.invalidate();
	}

	/**
	 * Stores the flag, but it takes effect only at the next onMeasure, because that is where the
	 * padding offsets are refreshed.
	 */
	public void setBorderInsidePadding(boolean borderInsidePadding)
	{
		this.borderInsidePadding = borderInsidePadding;
		this.updateBorderPaint();
	}

	/**
	 * A colour of 0 makes updateBorderPaint drop the line paint, so fully transparent black cannot
	 * be used for the edge lines.
	 */
	public void setBorderColor(int color)
	{
		this.borderColor = color;
		this.updateBorderPaint();
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
		this.updateBorderPaint();
	}

	/**
	 * Each bit enables one edge line; for example 5 (1 + 4) turns on left and top and turns off
	 * right and bottom.
	 */
	public void setBorders(int borders)
	{
		this.leftBorderEnabled = (borders & 1) != 0;
		this.rightBorderEnabled = (borders & 2) != 0;
		this.topBorderEnabled = (borders & 4) != 0;
		this.bottomBorderEnabled = (borders & 8) != 0;

		this.updateBorderPaint();
	}

	/**
	 * Creates or drops the line paint from the current colour, width and edge mask. With no edge
	 * enabled it returns at once and leaves any existing paint as it is. A colour of 0 or a width
	 * of 0 or less drops an existing paint.
	 */
	private void updateBorderPaint()
	{
		if (!this.bottomBorderEnabled && !this.rightBorderEnabled && !this.topBorderEnabled && !this.leftBorderEnabled)
		{
			return;
		}
		if (borderColor != 0x00 && borderWidth > 0)
		{
			if (this.borderPaint == null)
			{
				this.borderPaint = new Paint();
			}
			this.borderPaint.setColor(borderColor);
			this.borderPaint.setStrokeWidth(borderWidth);

			// Views can skip onDraw by default, so drawing is re-enabled whenever a paint exists.
			this.setWillNotDraw(false);
			this.invalidate();
		}
		else if (this.borderPaint != null)
		{
			this.borderPaint = null;
			this.invalidate();

			this.setWillNotDraw(false);
		}
	}

	/**
	 * Decodes the same bit layout as setBorders; for example 6 sets badgeRight and badgeTop, and
	 * onMeasure turns these flags into coordinates.
	 */
	public void setBadgePostion(int position)
	{
		if (this.badgePosition != position)
		{
			this.badgeLeft = 1 == (position & 1);
			this.badgeRight = 2 == (position & 2);
			this.badgeTop = 4 == (position & 4);
			this.badgeBottom = 8 == (position & 8);
			this.invalidate();
		}
	}

	public void setBadgePadding(int padding)
	{
		if (this.badgePadding != padding)
		{
			this.badgePadding = padding;
			this.invalidate();
		}
	}

	public void setBadgeMargin(int margin)
	{
		if (this.badgeMargin != margin)
		{
			this.badgeRect = this.badgeRect != null ? this.badgeRect : new Rect();
			this.badgeMargin = margin;
			this.invalidate();
		}
	}

	public void setBadgeResource(Drawable drawable)
	{
		if (this.badgeDrawable != drawable)
		{
			this.badgeDrawable = drawable;
			this.invalidate();
		}
	}

	/**
	 * A positive radius turns the badge on, and 0 or less turns it off; onMeasure also skips badge
	 * placement for a non-positive radius.
	 */
	public void setBadgeRadius(int radius)
	{
		if (this.badgeRadius != radius)
		{
			this.badgeRadius = radius;
			this.badgeEnabled = radius > 0;
			this.invalidate();
		}
	}

	/**
	 * Goes through getBadgePaint, so the anti-aliased paint exists before its colour is set.
	 */
	public void setBadgeColor(int color)
	{
		if (this.badgeColor != color)
		{
			this.badgeColor = color;
			getBadgePaint().setColor(this.badgeColor);
			this.invalidate();
		}
	}

	/**
	 * Lazily creates the anti-aliased badge paint, stores it and returns it, so the same instance
	 * is reused.
	 */
	private Paint getBadgePaint()
	{
		return this.badgePaint = this.badgePaint != null ? this.badgePaint : new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// This outer save is matched by the restore after the strips; the bottom drawable nests
		// its own save and restore inside it.
		canvas.save();
		/* draw border lines */
		if (this.borderPaint != null)
		{
			if (this.bottomBorderEnabled)
			{
				// Stroke lines run along the padded edge and are centred on it. For example, with
				// width 100, side paddings of 10 and bottom insets of 5 each, the line spans x
				// from 15 to 85.
				canvas.drawLine(this.paddingLeft + this.borderBottomPaddingLeft, this.getMeasuredHeight() - this.paddingBottom,
						this.getMeasuredWidth() - this.paddingRight - this.borderBottomPaddingRight, this.getMeasuredHeight() - this.paddingBottom,
						this.borderPaint);
			}
			if (this.topBorderEnabled)
			{
				canvas.drawLine(this.paddingLeft + this.borderTopPaddingLeft, this.paddingTop,
						this.getMeasuredWidth() - this.paddingRight - this.borderTopPaddingRight, this.paddingTop, this.borderPaint);
			}
			if (this.leftBorderEnabled)
			{
				canvas.drawLine(this.paddingLeft, this.paddingTop + this.borderLeftPaddingTop, this.paddingLeft,
						this.getMeasuredHeight() - this.paddingBottom - this.borderLeftPaddingBottom, this.borderPaint);
			}
			if (this.rightBorderEnabled)
			{
				canvas.drawLine(this.getMeasuredWidth() - this.paddingRight, this.paddingTop + this.borderRightPaddingTop,
						this.getMeasuredWidth() - this.paddingRight, this.getMeasuredHeight() - this.paddingBottom - this.borderRightPaddingBottom,
						this.borderPaint);
			}
		}

		/* draw border color */
		if (this.borderLeftColor != null || this.borderLeftDrawable != null)
		{
			// Left strip spans paddingLeft to paddingLeft plus borderLeftSize and covers the full
			// padded height; the colour is filled first, then the drawable is drawn over it.
			int itemLeft = this.paddingLeft;
			int itemTop = this.paddingTop;
			int itemRight = this.paddingLeft + this.borderLeftSize;
			int itemBottom = this.getMeasuredHeight() - this.paddingBottom;
			if (this.borderLeftColor != null)
			{
				// The state-specific colour is looked up with the list's default colour as
				// fallback.
				BorderDrawer.drawColoredRect(canvas, itemLeft, itemTop, itemRight, itemBottom, this.getColorPaint(),
						this.borderLeftColor.getColorForState(this.getDrawableState(), this.borderLeftColor.getDefaultColor()));
			}
			if (this.borderLeftDrawable != null)
			{
				// Only stateful drawables get the view's current state, so pressed or focused
				// states show in the strip.
				if (this.borderLeftDrawable.isStateful())
				{
					this.borderLeftDrawable.setState(this.getDrawableState());
				}
				this.borderLeftDrawable.setBounds(itemLeft, itemTop, itemRight, itemBottom);
				this.borderLeftDrawable.draw(canvas);
			}
		}
		if (this.borderRightColor != null || this.borderRightDrawable != null)
		{
			// Right strip hugs the right padding; for example, with width 100, paddingRight 4 and
			// borderRightSize 3, it spans x from 93 to 96.
			int itemLeft = this.getMeasuredWidth() - this.paddingRight - this.borderRightSize;
			int itemTop = this.paddingTop;
			int itemRight = this.getMeasuredWidth() - this.paddingRight;
			int itemBottom = this.getMeasuredHeight() - this.paddingBottom;
			if (this.borderRightColor != null)
			{
				BorderDrawer.drawColoredRect(canvas, itemLeft, itemTop, itemRight, itemBottom, this.getColorPaint(),
						this.borderRightColor.getColorForState(this.getDrawableState(), this.borderRightColor.getDefaultColor()));
			}
			if (this.borderRightDrawable != null)
			{
				if (this.borderRightDrawable.isStateful())
				{
					this.borderRightDrawable.setState(this.getDrawableState());
				}
				this.borderRightDrawable.setBounds(itemLeft, itemTop, itemRight, itemBottom);
				this.borderRightDrawable.draw(canvas);
			}
		}
		if (this.borderTopColor != null || this.borderTopDrawable != null)
		{
			int itemLeft = this.paddingLeft;
			int itemTop = this.paddingTop;
			int itemRight = this.getMeasuredWidth() - this.paddingRight;
			int itemBottom = this.paddingTop + this.borderTopSize;
			if (this.borderTopColor != null)
			{
				BorderDrawer.drawColoredRect(canvas, itemLeft, itemTop, itemRight, itemBottom, this.getColorPaint(),
						this.borderTopColor.getColorForState(this.getDrawableState(), this.borderTopColor.getDefaultColor()));
			}
			if (this.borderTopDrawable != null)
			{
				if (this.borderTopDrawable.isStateful())
				{
					this.borderTopDrawable.setState(this.getDrawableState());
				}
				this.borderTopDrawable.setBounds(itemLeft, itemTop, itemRight, itemBottom);
				this.borderTopDrawable.draw(canvas);
			}
		}
		if (this.borderBottomColor != null || this.borderBottomDrawable != null)
		{
			int itemLeft = this.paddingLeft;
			// Bottom strip rises borderBottomSize pixels from the padded bottom edge.
			int itemTop = this.getMeasuredHeight() - this.borderBottomSize - this.paddingBottom;
			int itemRight = this.getMeasuredWidth() - this.paddingRight;
			int itemBottom = this.getMeasuredHeight() - this.paddingBottom;
			if (this.borderBottomColor != null)
			{
				BorderDrawer.drawColoredRect(canvas, itemLeft, itemTop, itemRight, itemBottom, this.getColorPaint(),
						this.borderBottomColor.getColorForState(this.getDrawableState(), this.borderBottomColor.getDefaultColor()));
			}

			if (this.borderBottomDrawable != null)
			{
				// When no bottom size is set, the drawable's intrinsic height is used instead. For
				// example, with size 0, intrinsic height 2, view height 50 and paddingBottom 0,
				// the drawable starts at y 48. The colour strip above still used the zero size.
				int height = this.borderBottomSize;
				if (height <= 0 && this.borderBottomDrawable.getIntrinsicHeight() > 0)
				{
					height = this.borderBottomDrawable.getIntrinsicHeight();
					itemTop = this.getMeasuredHeight() - height - this.paddingBottom;
				}

				canvas.save();
				if (this.borderBottomDrawable.isStateful())
				{
					this.borderBottomDrawable.setState(this.getDrawableState());
				}
				// The canvas is translated to the strip's top, so the drawable's bounds start at y
				// 0; horizontally they are inset by the bottom line paddings, unlike the other
				// strips.
				canvas.translate(0f, itemTop);
				this.borderBottomDrawable.setBounds(itemLeft + this.borderBottomPaddingLeft, 0, itemRight - this.borderBottomPaddingRight, height);

				this.borderBottomDrawable.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();

		// setBadgeRadius turns badgeEnabled on for a positive radius.
		if (this.badgeEnabled && this.badgeRadius > 0)
		{
			/* draw badge */
			if (this.badgeDrawable != null)
			{
				// The drawable's square extends right and down from the badge point, while the
				// circle branch below centres on that same point.
				this.badgeDrawable.setBounds(this.badgeX, this.badgeY, this.badgeX + this.badgeRadius, this.badgeY + this.badgeRadius);
				this.badgeDrawable.draw(canvas);
			}
			else
			{
				// If setBadgeColor was never called, this is a fresh paint with its default
				// colour.
				canvas.drawCircle(this.badgeX, this.badgeY, this.badgeRadius, this.getBadgePaint());
			}
		}
	}

	/**
	 * Lazily creates the shared strip paint, stores it and returns it.
	 */
	private Paint getColorPaint()
	{
		return this.colorPaint = this.colorPaint != null ? this.colorPaint : new Paint();
	}

	/**
	 * Refreshes the padding offsets and the badge point from the new measured size, so onDraw sees
	 * values for the current layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (this.borderInsidePadding)
		{
			this.paddingLeft = this.getPaddingLeft();
			this.paddingRight = this.getPaddingRight();
			this.paddingTop = this.getPaddingTop();
			this.paddingBottom = this.getPaddingBottom();
		}
		else
		{
			this.paddingLeft = 0;
			this.paddingRight = 0;
			this.paddingTop = 0;
			this.paddingBottom = 0;
		}

		if (this.badgeRadius > 0)
		{
			int w = this.getMeasuredWidth();
			int h = this.getMeasuredHeight();

			// Badge point by flags: top or left puts x at badgePadding; else bottom or right puts
			// x at w minus badgePadding; otherwise x is 0. For y, left or right puts it at
			// badgePadding; else top or bottom puts it at h minus badgePadding; otherwise 0. For
			// example, bottom only with w 120, h 80 and padding 10 gives (110, 70).
			this.badgeX = (this.badgeTop || this.badgeLeft) ? this.badgePadding : (this.badgeBottom | this.badgeRight) ? w - this.badgePadding : 0;
			this.badgeY = (this.badgeLeft | this.badgeRight) ? this.badgePadding : (this.badgeTop | this.badgeBottom) ? h - this.badgePadding : 0;
		}
	}

	/**
	 * Inset from the top end of the left stroke line only.
	 */
	public void setBorderLeftPaddingTop(int borderLeftPaddingTop)
	{
		this.borderLeftPaddingTop = borderLeftPaddingTop;
		this.invalidate();
	}

	public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom)
	{
		this.borderLeftPaddingBottom = borderLeftPaddingBottom;
		this.invalidate();
	}

	public void setBorderRightPaddingBottom(int borderRightPaddingBottom)
	{
		this.borderRightPaddingBottom = borderRightPaddingBottom;
		this.invalidate();
	}

	public void setBorderRightPaddingTop(int borderRightPaddingTop)
	{
		this.borderRightPaddingTop = borderRightPaddingTop;
		this.invalidate();
	}
}
