/*
 * Draws an image button with optional decorations layered over the image: plain stroked edge
 * lines, coloured or drawable edge strips, a badge near a corner or edge, and a short hint text.
 * readAttributes turns three styleable groups into calls on the public setters, and those setters
 * store state and invalidate. onMeasure caches the padding and the badge and hint anchor points
 * that onDraw later reads, so drawing uses the values from the most recent measure pass. Each
 * edge, the badge and the hint are drawn only when their own fields enable them; otherwise only
 * the superclass image is drawn.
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
import android.widget.ImageButton;

public class BorderImageButton extends ImageButton {

	/**
	 * Edge flags for the stroked lines, set together from one bitmask by setBorders; onDraw draws
	 * a line for each true flag, but only while borderPaint exists.
	 */
	private boolean borderLeft;
	private boolean borderTop;
	private boolean borderRight;
	private boolean borderBottom;
	/**
	 * Stroke width and colour of the edge lines; updateBorder keeps a paint only while both are
	 * non-zero.
	 */
	private int borderWidth;
	private int borderColor;
	/**
	 * Thickness in pixels of the coloured or drawable strip on each edge, measured inward from the
	 * padded edge.
	 */
	private int borderLeftSize;
	private int borderTopSize;
	private int borderRightSize;
	private int borderBottomSize;
	private Drawable borderLeftDrawable;
	private Drawable borderTopDrawable;
	private Drawable borderRightDrawable;
	private Drawable borderBottomDrawable;

	/**
	 * State lists for the coloured strips; onDraw picks the colour that matches the current
	 * drawable state, falling back to the list's default colour.
	 */
	private ColorStateList borderLeftColor;
	private ColorStateList borderTopColor;
	private ColorStateList borderRightColor;
	private ColorStateList borderBottomColor;

	/**
	 * Insets that shorten the top and bottom lines at their left and right ends.
	 */
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	private int borderBottomPaddingLeft;
	private int borderBottomPaddingRight;

	/**
	 * Insets that shorten the left and right lines at their top and bottom ends.
	 */
	private int borderLeftPaddingTop;
	private int borderLeftPaddingBottom;
	private int borderRightPaddingTop;
	private int borderRightPaddingBottom;

	private Paint borderPaint;
	private Paint colorPaint;

	/**
	 * When false, onMeasure zeroes the cached padding so every border sits on the view's outer
	 * edge.
	 */
	private boolean borderInsidePadding;

	// border.
	private int paddingLeft;
	/**
	 * Together with paddingLeft, the view padding cached by onMeasure, or all zero when borders
	 * are drawn outside the padding; onDraw reads only these, never the live padding.
	 */
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	// badge.
	private boolean badgeEnabled;
	private boolean badgeLeft;
	private boolean badgeTop;
	private boolean badgeRight;
	private boolean badgeBottom;
	/**
	 * Badge placement uses the same 1/2/4/8 left/right/top/bottom flags as the borders.
	 */
	private int badgePosition;
	private int badgePadding;
	private int badgePaddingTopAdd;
	private int badgePaddingTopSub;
	private int badgeMargin;
	private int badgeRadius;
	private int badgeColor;
	private Drawable badgeDrawable;
	private Paint badgePaint;
	/**
	 * Badge anchor computed in onMeasure: the circle's centre, or the top-left corner of the badge
	 * drawable.
	 */
	private int badgeX;
	private int badgeY;
	private Rect badgeMarginRect;

	// hint.
	private boolean hintEnabled;
	/**
	 * Hint placement flags, decoded like the badge ones.
	 */
	private boolean hintLeft;
	private boolean hintTop;
	private boolean hintRight;
	private boolean hintBottom;
	private int hintPosition;

	/**
	 * The hint is drawn only when hintText is non-null (hintEnabled) and hintRadius is positive.
	 */
	private int hintPadding;
	private int hintMargin;
	private Rect hintMarginRect;
	private int hintRadius;
	private int hintColor;
	private int hintResource;
	private Paint hintPaint;
	/**
	 * Baseline start of the hint text, computed in onMeasure like the badge anchor.
	 */
	private int hintX;
	private int hintY;
	private String hintText;
	private int hintWidth;
	private float hintTextSize;

	public BorderImageButton(Context context, AttributeSet attrs,
							 int defStyleAttr) {
		// Reads the attributes after the superclass has finished its own setup, so the setters can
		// invalidate a fully built view.
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
	}

	public BorderImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	/**
	 * No attributes are read here, so nothing is drawn beyond the image until setters are called,
	 * and borderInsidePadding stays false.
	 */
	public BorderImageButton(Context context) {
		super(context, null);
	}

	private void readAttributes(Context context, AttributeSet attrs,
								int defStyle) {
		// First of three passes, one per styleable group; each TypedArray is recycled before the
		// next is obtained.
		TypedArray a = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.BorderableViews, defStyle, 0);
		// Only attributes actually set in XML or style are visited, so any unset value keeps its
		// field default.
		int size = a.getIndexCount();
		int index;
		// Borders default to sitting inside the padding; this value is applied after the loop even
		// when the attribute is absent.
		boolean insidePadding = true;
		// Edge drawables are held in locals and applied after the loop, once the array has been
		// recycled.
		Drawable borderLeft = null;
		Drawable borderTop = null;
		Drawable borderRight = null;
		Drawable borderBottom = null;
		for (int i = 0; i < size; i++) {
			index = a.getIndex(i);
			if (index == AppResources.Styleable.BorderableViews_borders) {
				// The value is a bitmask, e.g. 5 enables the left and top lines.
				setBorders(a.getInt(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderWidth) {
				setBorderWidth(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderColor) {
				setBorderColor(a.getColor(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderLeft) {
				borderLeft = a.getDrawable(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderLeftColor) {
				borderLeftColor = a.getColorStateList(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderLeftSize) {
				borderLeftSize = a.getDimensionPixelSize(index, 0);
				setBorderLeftSize(borderLeftSize);
			} else if (index == AppResources.Styleable.BorderableViews_borderTop) {
				borderTop = a.getDrawable(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderTopColor) {
				borderTopColor = a.getColorStateList(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderTopSize) {
				borderTopSize = a.getDimensionPixelSize(index, 0);
				setBorderTopSize(borderTopSize);
			} else if (index == AppResources.Styleable.BorderableViews_borderRight) {
				borderRight = a.getDrawable(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderRightColor) {
				borderRightColor = a.getColorStateList(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderRightSize) {
				borderRightSize = a.getDimensionPixelSize(index, 0);
				setBorderRightSize(borderRightSize);
			} else if (index == AppResources.Styleable.BorderableViews_borderBottom) {
				borderBottom = a.getDrawable(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderBottomColor) {
				borderBottomColor = a.getColorStateList(index);
			} else if (index == AppResources.Styleable.BorderableViews_borderBottomSize) {
				borderBottomSize = a.getDimensionPixelSize(index, 0);
				setBorderBottomSize(borderBottomSize);
			} else if (index == AppResources.Styleable.BorderableViews_borderInsidePadding) {
				insidePadding = a.getBoolean(index, true);
			} else if (index == AppResources.Styleable.BorderableViews_borderTopPaddingLeft) {
				setBorderTopPaddingLeft(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderTopPaddingRight) {
				setBorderTopPaddingRight(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderBottomPaddingLeft) {
				setBorderBottomPaddingLeft(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderBottomPaddingRight) {
				setBorderBottomPaddingRight(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderLeftPaddingTop) {
				setBorderLeftPaddingTop(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderLeftPaddingBottom) {
				setBorderLeftPaddingBottom(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderRightPaddingBottom) {
				setBorderRightPaddingBottom(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.BorderableViews_borderRightPaddingTop) {
				setBorderRightPaddingTop(a.getDimensionPixelSize(index, 0));
			}
		}
		a.recycle();

		// Only non-null drawables are applied, so a missing attribute never clears a drawable set
		// earlier.
		if (borderTop != null) {
			setBorderTopDrawable(borderTop);
		}

		if (borderBottom != null) {
			setBorderBottomDrawable(borderBottom);
		}

		if (borderLeft != null) {
			setBorderLeftDrawable(borderLeft);
		}

		if (borderRight != null) {
			setBorderRightDrawable(borderRight);
		}

		setBorderInsidePadding(insidePadding);

		a = context.obtainStyledAttributes(attrs, AppResources.Styleable.Badge,
				defStyle, 0);
		size = a.getIndexCount();
		for (int i = 0; i < size; i++) {
			index = a.getIndex(i);
			if (index == AppResources.Styleable.Badge_badgePosition) {
				// Same bitmask as borders, e.g. 10 puts the badge at the right and bottom.
				setBadgePostion(a.getInt(index, 0));
			} else if (index == AppResources.Styleable.Badge_badgeColor) {
				setBadgeColor(a.getColor(index, android.R.color.black));
			} else if (index == AppResources.Styleable.Badge_badgePadding) {
				setBadgePadding(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Badge_badgeMargin) {
				setBadgeMargin(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Badge_badgeRadius) {
				setBadgeRadius(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Badge_badgeResource) {
				setBadgeResource(a.getDrawable(index));
			} else if (index == AppResources.Styleable.Badge_badgePaddingTopAdd) {
				setBadgePaddingTopAdd(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Badge_badgePaddingTopSub) {
				setBadgePaddingTopSub(a.getDimensionPixelSize(index, 0));
			}
		}
		a.recycle();
		a = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.Hint, defStyle, 0);
		size = a.getIndexCount();
		for (int i = 0; i < size; i++) {
			index = a.getIndex(i);
			if (index == AppResources.Styleable.Hint_hintPosition) {
				setHintPostion(a.getInt(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintColor) {
				setHintColor(a.getColor(index, android.R.color.black));
			} else if (index == AppResources.Styleable.Hint_hintPadding) {
				setHintPadding(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintMargin) {
				setHintMargin(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintRadius) {
				setHintRadius(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintResource) {
				setHintResource(a.getResourceId(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintText) {
				// Any non-null text enables the hint, but it still needs a positive hintRadius to
				// be drawn.
				setHintText(a.getString(AppResources.Styleable.Hint_hintText));
			} else if (index == AppResources.Styleable.Hint_hintTextSize) {
				setHintTextSize(a.getDimensionPixelSize(index, 0));
			} else if (index == AppResources.Styleable.Hint_hintWidth) {
				setHintWidth(a.getDimensionPixelSize(index, 0));
			}
		}
		a.recycle();
	}

	/**
	 * The strip sizes, drawables and insets take effect on the next draw; the padding they are
	 * offset from only changes at the next measure.
	 */
	public void setBorderLeftSize(int size) {
		this.borderLeftSize = size;
		invalidate();
	}

	public void setBorderRightSize(int size) {
		this.borderRightSize = size;
		invalidate();
	}

	public void setBorderTopSize(int size) {
		this.borderTopSize = size;
		invalidate();
	}

	public void setBorderBottomSize(int size) {
		this.borderBottomSize = size;
		invalidate();
	}

	public void setBorderLeftDrawable(Drawable borderDrawable) {
		this.borderLeftDrawable = borderDrawable;
		invalidate();
	}

	public void setBorderRightDrawable(Drawable borderDrawable) {
		this.borderRightDrawable = borderDrawable;
		invalidate();
	}

	public void setBorderTopDrawable(Drawable borderDrawable) {
		this.borderTopDrawable = borderDrawable;
		invalidate();
	}

	public void setBorderBottomDrawable(Drawable borderDrawable) {
		this.borderBottomDrawable = borderDrawable;
		invalidate();
	}

	/**
	 * The choice is read by onMeasure, so the border position moves only after the next measure
	 * pass.
	 */
	public void setBorderInsidePadding(boolean inside) {
		borderInsidePadding = inside;
		updateBorder();
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		updateBorder();
	}

	public void setBorderWidth(int width) {
		this.borderWidth = width;
		updateBorder();
	}

	// Flags: 1 = left, 2 = right, 4 = top, 8 = bottom.
	public void setBorders(int borders) {
		borderLeft = (borders & 1) != 0;
		borderRight = (borders & 2) != 0;
		borderTop = (borders & 4) != 0;
		borderBottom = (borders & 8) != 0;
		updateBorder();
	}

	/**
	 * Creates or drops the line paint once any edge flag is set; with every flag false it changes
	 * nothing, and onDraw skips lines for edges whose flag is false anyway.
	 */
	private void updateBorder() {
		if (borderBottom || borderRight || borderTop || borderLeft) {
			// A zero colour or a non-positive width turns the lines off by discarding the paint;
			// onDraw then skips every line.
			if (borderColor != 0 && borderWidth > 0) {
				if (borderPaint == null) {
					borderPaint = new Paint();
				}
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				// Clears the will-not-draw flag so the framework calls onDraw for this view.
				setWillNotDraw(false);
				invalidate();
			} else {
				if (borderPaint != null) {
					borderPaint = null;
					invalidate();
					setWillNotDraw(false);
				}
			}
		}
	}

	// Flags: 1 = left, 2 = right, 4 = top, 8 = bottom.
	public void setBadgePostion(int position) {
		// Each flag is decoded from its own bit, e.g. position 6 sets badgeRight and badgeTop; the
		// new anchor is computed only at the next measure.
		if (badgePosition != position) {
			badgeLeft = 1 == (position & 1);
			badgeRight = 2 == (position & 2);
			badgeTop = 4 == (position & 4);
			badgeBottom = 8 == (position & 8);
			invalidate();
		}
	}

	public void setBadgePadding(int padding) {
		if (badgePadding != padding) {
			badgePadding = padding;
			invalidate();
		}
	}

	public void setBadgeMargin(int margin) {
		if (badgeMargin != margin) {
			if (badgeMarginRect == null) {
				badgeMarginRect = new Rect();
			}
			badgeMargin = margin;
			invalidate();
		}
	}

	public void setBadgeResource(Drawable drawable) {
		if (badgeDrawable != drawable) {
			badgeDrawable = drawable;
			invalidate();
		}
	}

	public void setBadgeRadius(int radius) {
		if (badgeRadius != radius) {
			badgeRadius = radius;
			// A positive radius both sizes the badge and switches it on; zero or less hides it.
			badgeEnabled = radius > 0;
			invalidate();
		}
	}

	public void setBadgeColor(int color) {
		if (badgeColor != color) {
			badgeColor = color;
			// The paint is created on demand so the colour is kept even before the first draw.
			getBadgePaint().setColor(badgeColor);
			invalidate();
		}
	}

	/**
	 * The badge paint is created lazily with anti-aliasing so circles have smooth edges, by the
	 * colour setter or by the first draw.
	 */
	private Paint getBadgePaint() {
		if (badgePaint == null) {
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first, so borders, badge and hint are painted on top of it.
		super.onDraw(canvas);
		// The save is matched by the restore after the strips, leaving the canvas unchanged for
		// the badge and hint.
		canvas.save();
		if (borderPaint != null) {
			if (borderBottom) {
				// The bottom line runs along y = height - paddingBottom, shortened by the bottom
				// insets at each end.
				canvas.drawLine(paddingLeft + borderBottomPaddingLeft,
						getMeasuredHeight() - paddingBottom, getMeasuredWidth()
								- paddingRight - borderBottomPaddingRight,
						getMeasuredHeight() - paddingBottom, borderPaint);
			}
			if (borderTop) {
				canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop,
						getMeasuredWidth() - paddingRight
								- borderTopPaddingRight, paddingTop,
						borderPaint);
			}
			// Vertical lines are shortened at the top and bottom by their own insets.
			if (borderLeft) {
				canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop,
						paddingLeft, getMeasuredHeight() - paddingBottom
								- borderLeftPaddingBottom, borderPaint);
			}
			if (borderRight) {
				canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop
								+ borderRightPaddingTop,
						getMeasuredWidth() - paddingRight, getMeasuredHeight()
								- paddingBottom - borderRightPaddingBottom,
						borderPaint);
			}
		}

		int top;
		int left;
		int right;
		int bottom;
		// Each edge draws its colour first and its drawable over it, both into the same rectangle.
		if (borderLeftColor != null || borderLeftDrawable != null) {
			left = paddingLeft;
			top = paddingTop;
			// Example: paddingLeft 4 and borderLeftSize 3 give a strip from x = 4 to x = 7.
			right = paddingLeft + borderLeftSize;
			bottom = getMeasuredHeight() - paddingBottom;
			if (borderLeftColor != null) {
				BorderDrawer.drawColoredRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderLeftColor.getColorForState(this
										.getDrawableState(),
								borderLeftColor.getDefaultColor()));
			}
			if (borderLeftDrawable != null) {
				// Stateful drawables are synced with the view state on every draw so pressed or
				// focused variants show.
				if (borderLeftDrawable.isStateful()) {
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(left, top, right, bottom);
				borderLeftDrawable.draw(canvas);
			}
		}

		if (borderRightColor != null || borderRightDrawable != null) {
			// The right strip grows inward from the padded right edge, e.g. width 100,
			// paddingRight 0, size 3 gives x = 97 to 100.
			left = getMeasuredWidth() - paddingRight - borderRightSize;
			top = paddingTop;
			right = getMeasuredWidth() - paddingRight;
			bottom = getMeasuredHeight() - paddingBottom;
			if (borderRightColor != null) {
				BorderDrawer.drawColoredRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderRightColor.getColorForState(this
										.getDrawableState(),
								borderRightColor.getDefaultColor()));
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
			left = paddingLeft;
			top = paddingTop;
			right = getMeasuredWidth() - paddingRight;
			bottom = paddingTop + borderTopSize;
			if (borderTopColor != null) {
				BorderDrawer.drawColoredRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderTopColor.getColorForState(this
										.getDrawableState(),
								borderTopColor.getDefaultColor()));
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
			left = paddingLeft;
			// The bottom strip rises from the padded bottom edge by borderBottomSize.
			top = getMeasuredHeight() - borderBottomSize - paddingBottom;
			right = getMeasuredWidth() - paddingRight;
			bottom = getMeasuredHeight() - paddingBottom;
			if (borderBottomColor != null) {
				BorderDrawer.drawColoredRect(
						canvas,
						left,
						top,
						right,
						bottom,
						getColorPaint(),
						borderBottomColor.getColorForState(this
										.getDrawableState(),
								borderBottomColor.getDefaultColor()));
			}
			if (borderBottomDrawable != null) {
				// With no configured size the drawable's own height is used; e.g. height 48,
				// paddingBottom 4, size 0 and intrinsic height 2 move top to 42.
				int height = borderBottomSize;
				if (height <= 0
						&& borderBottomDrawable.getIntrinsicHeight() > 0) {
					height = borderBottomDrawable.getIntrinsicHeight();
					top = getMeasuredHeight() - height - paddingBottom;
				}
				canvas.save();
				if (borderBottomDrawable.isStateful()) {
					borderBottomDrawable.setState(getDrawableState());
				}
				// Bounds start at y = 0 in translated space, so the drawable covers top to top +
				// height in view coordinates.
				canvas.translate(0, top);
				borderBottomDrawable.setBounds(left, 0, right, height);
				borderBottomDrawable.draw(canvas);
				// Restores the translation so later strips and the badge use untranslated
				// coordinates.
				canvas.restore();
			}
		}
		canvas.restore();

		if (badgeEnabled) {
			if (badgeRadius > 0) {
				// A drawable badge spans badgeRadius on each side from the anchor as its corner;
				// otherwise a circle of that radius is centred on the anchor.
				if (badgeDrawable != null) {
					badgeDrawable.setBounds(badgeX, badgeY, badgeX
							+ badgeRadius, badgeY + badgeRadius);
					badgeDrawable.draw(canvas);
				} else {
					canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
				}
			}
		}
		if (hintEnabled) {
			if (hintRadius > 0) {
				// Drawn with the hint paint, whose colour, size and stroke width come from the
				// hint setters.
				canvas.drawText(hintText, hintX, hintY, getHintPaint());
			}
		}
	}

	/**
	 * One plain paint, created on first use, is shared by all four coloured strips.
	 */
	private Paint getColorPaint() {
		if (colorPaint == null) {
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The padding is copied here so onDraw does not read it on every frame.
		if (borderInsidePadding) {
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
			paddingBottom = getPaddingBottom();
		} else {
			paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
		}
		// Anchor rules: X is badgePadding if top or left is set, else width - badgePadding if
		// bottom or right is set, else 0; Y is badgePadding if left or right is set, else height -
		// badgePadding if top or bottom is set, else 0. Example: right and bottom with width 100,
		// height 40 and padding 8 give (92, 8).
		if (badgeRadius > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			badgeX = !badgeTop && !badgeLeft ? ((badgeBottom | badgeRight) ? width
					- badgePadding
					: 0)
					: badgePadding;
			badgeY = !badgeLeft && !badgeRight ? ((badgeTop | badgeBottom) ? height
					- badgePadding
					: 0)
					: badgePadding;
		}

		// The hint anchor uses the same rules as the badge, with hintPadding.
		if (hintRadius > 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			hintX = !hintTop && !hintLeft ? ((hintBottom | hintRight) ? width
					- hintPadding
					: 0)
					: hintPadding;
			hintY = !hintLeft && !hintRight ? ((hintTop | hintBottom) ? height
					- hintPadding
					: 0)
					: hintPadding;
		}
	}

	// Flags: 1 = left, 2 = right, 4 = top, 8 = bottom.
	public void setHintPostion(int position) {
		// Decoded like the badge position; the anchor changes only at the next measure.
		if (hintPosition != position) {
			hintLeft = 1 == (position & 1);
			hintRight = 2 == (position & 2);
			hintTop = 4 == (position & 4);
			hintBottom = 8 == (position & 8);
			invalidate();
		}
	}

	public void setHintPadding(int padding) {
		if (hintPadding != padding) {
			hintPadding = padding;
			invalidate();
		}
	}

	public void setHintMargin(int margin) {
		if (hintMargin != margin) {
			if (hintMarginRect == null) {
				hintMarginRect = new Rect();
			}
			hintMargin = margin;
			invalidate();
		}
	}

	/**
	 * The resource id is only stored; nothing else in this class reads it.
	 */
	public void setHintResource(int resource) {
		if (hintResource != resource) {
			hintResource = resource;
			invalidate();
		}
	}

	public void setHintRadius(int radius) {
		if (hintRadius != radius) {
			hintRadius = radius;
			invalidate();
		}
	}

	public void setHintColor(int color) {
		if (hintColor != color) {
			hintColor = color;
			getHintPaint().setColor(hintColor);
			invalidate();
		}
	}

	private Paint getHintPaint() {
		if (hintPaint == null) {
			hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return hintPaint;
	}

	public void setHintText(String hintText) {
		// Compares references, so an equal string in a new instance still triggers a redraw.
		if (this.hintText != hintText) {
			this.hintText = hintText;
			hintEnabled = hintText != null;
			invalidate();
		}
	}

	public void setHintWidth(int width) {
		if (hintWidth != width) {
			hintWidth = width;
			// Applies to the stroke width of the same paint used for the hint text.
			getHintPaint().setStrokeWidth(hintWidth);
			invalidate();
		}
	}

	public void setHintTextSize(float size) {
		if (hintTextSize != size) {
			hintTextSize = size;
			getHintPaint().setTextSize(hintTextSize);
			invalidate();
		}
	}

	/**
	 * Shifts the badge anchor up by the given amount, but only when the badge is placed on the
	 * left or right.
	 */
	public void setBadgePaddingTopAdd(int badgePaddingTopAdd) {
		if (this.badgePaddingTopAdd != badgePaddingTopAdd) {
			this.badgePaddingTopAdd = badgePaddingTopAdd;
			if (badgeLeft || badgeRight) {
				badgeY -= this.badgePaddingTopAdd;
				invalidate();
			}
		}
	}

	public void setBadgePaddingTopSub(int badgePaddingTopSub) {
		if (this.badgePaddingTopSub != badgePaddingTopSub) {
			this.badgePaddingTopSub = badgePaddingTopSub;
			// Shifts the badge anchor down, again only for left or right placement.
			if (badgeLeft || badgeRight) {
				badgeY += badgePaddingTopSub;
				invalidate();
			}
		}
	}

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

	public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
		this.borderLeftPaddingTop = borderLeftPaddingTop;
		invalidate();
	}

	public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
		this.borderLeftPaddingBottom = borderLeftPaddingBottom;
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
