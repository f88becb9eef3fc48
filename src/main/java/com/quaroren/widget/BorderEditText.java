/*
 * Extends EditText to paint optional borders and a badge over the text. Two border kinds coexist.
 * Line borders are chosen by a bit mask and share one color and stroke width. Per-edge strips fill
 * a rectangle with a state-aware color, a drawable, or both. XML attributes reach the same public
 * setters used at runtime, and each setter stores a value and requests a redraw. onMeasure caches
 * the padding insets and badge coordinates that onDraw then reads, so drawing depends on a prior
 * measure pass.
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
import android.widget.EditText;
import com.quaroren.resources.ResourceIds;

public class BorderEditText extends EditText {

    /**
     * Reads the border and badge attributes after the EditText itself is set up, passing
     * defStyleAttr so a theme-supplied style can provide defaults.
     */
    public BorderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
    }

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passes 0 as the default style attribute, so no theme default style is consulted and only
        // the tag's own attributes and explicit style apply.
        readAttributes(context, attrs, 0);
    }

    /**
     * Passes null attributes to super and skips readAttributes, so every border and badge field
     * keeps its Java default until a setter runs.
     */
    public BorderEditText(Context context) {
        super(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Parses the Border attribute set first and then the Badge set, each from its own
        // TypedArray that is recycled before the next one is obtained.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyleAttr, 0);

        // borders are drawn inside the padding unless the attribute says otherwise
        boolean insidePadding = true;
        // getIndexCount and getIndex visit only attributes actually present, so an absent
        // attribute leaves its field at its default instead of overwriting it with 0.
        for (int i = 0, size = array.getIndexCount(); i < size; i++) {
            int index = array.getIndex(i);
            if (index == ResourceIds.StyleableIds.Border_border) {
                // setBorders, setBorderWidth and setBorderColor each call updateBorder, and
                // whichever runs last sees all three values. The XML attribute order therefore
                // does not affect whether the line paint gets created.
                setBorders(array.getInt(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderWidth) {
                setBorderWidth(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderColor) {
                setBorderColor(array.getColor(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
                // Drawables go straight into their fields here and are handed to their setters
                // after the loop.
                borderBottomDrawable = array.getDrawable(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderBottomColor) {
                borderBottomColor = array.getColorStateList(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderBottomSize) {
                setBorderBottomSize(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderDrawableTop) {
                borderTopDrawable = array.getDrawable(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderTopColor) {
                borderTopColor = array.getColorStateList(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderTopWidth) {
                setBorderTopSize(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderDrawableLeft) {
                borderLeftDrawable = array.getDrawable(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderLeftColor) {
                borderLeftColor = array.getColorStateList(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderLeftWidth) {
                setBorderLeftSize(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderDrawableRight) {
                borderRightDrawable = array.getDrawable(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderRightColor) {
                borderRightColor = array.getColorStateList(index);
            } else if (index == ResourceIds.StyleableIds.Border_borderRightWidth) {
                setBorderRightSize(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderInsidePadding) {
                insidePadding = array.getBoolean(index, insidePadding);
            } else if (index == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(array.getDimensionPixelSize(index, 0));
            }
        }
        // Returns the array to the framework pool; it must not be read after this call.
        array.recycle();

        // Re-applying each parsed drawable through its setter triggers an invalidate for every
        // edge that has one.
        if (borderTopDrawable != null) setBorderTopDrawable(borderTopDrawable);
        if (borderBottomDrawable != null) setBorderBottomDrawable(borderBottomDrawable);
        if (borderLeftDrawable != null) setBorderLeftDrawable(borderLeftDrawable);
        if (borderRightDrawable != null) setBorderRightDrawable(borderRightDrawable);
        // Runs even when the attribute is absent, so borderInsidePadding ends up true by default.
        setBorderInsidePadding(insidePadding);

        array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyleAttr, 0);
        for (int i = 0, size = array.getIndexCount(); i < size; i++) {
            int index = array.getIndex(i);
            if (index == ResourceIds.StyleableIds.Badge_badgePosition) {
                // Each badge setter returns early when the value equals the current field, so a
                // value of 0 here leaves a zero-initialized field untouched.
                setBadgePostion(array.getInt(index, 0));
            } else if (index == ResourceIds.StyleableIds.Badge_badgeColor) {
                setBadgeColor(array.getColor(index, android.R.color.black));
            } else if (index == ResourceIds.StyleableIds.Badge_badgePadding) {
                setBadgePadding(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Badge_badgeMargin) {
                setBadgeMargin(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Badge_badgeRadius) {
                setBadgeRadius(array.getDimensionPixelSize(index, 0));
            } else if (index == ResourceIds.StyleableIds.Badge_badgeResource) {
                setBadgeResource(array.getDrawable(index));
            }
        }
        array.recycle();
    }

    /**
     * Thickness in pixels of each edge strip, measured from the inset edge inward.
     */
    private int borderLeftSize, borderRightSize, borderTopSize, borderBottomSize;
    private Drawable borderLeftDrawable, borderRightDrawable, borderTopDrawable, borderBottomDrawable;
    /**
     * Optional state-aware fill for each edge, resolved against getDrawableState on every draw.
     */
    private ColorStateList borderLeftColor, borderRightColor, borderTopColor, borderBottomColor;
    /**
     * When true, onMeasure copies the view padding into the inset fields, so both border kinds sit
     * inside the padding. When false the insets are 0 and the borders hug the view bounds.
     */
    private boolean borderInsidePadding;
    /**
     * Pixel amounts trimmed from each end of a line border; for example, borderTopPaddingLeft
     * shortens the top line at its left end. The strip borders ignore these values.
     */
    private int borderTopPaddingLeft, borderTopPaddingRight, borderBottomPaddingLeft, borderBottomPaddingRight;
    private int borderLeftPaddingTop, borderLeftPaddingBottom, borderRightPaddingTop, borderRightPaddingBottom;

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

    public void setBorderInsidePadding(boolean inside) {
        this.borderInsidePadding = inside;
        // The insets are recopied only in onMeasure, so a changed choice shows up after the next
        // measure pass.
        updateBorder();
    }

    /**
     * Shared color and stroke width of every line border enabled by setBorders.
     */
    private int borderColor, borderWidth;

    public void setBorderColor(int color) {
        borderColor = color;
        updateBorder();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        updateBorder();
    }

    private boolean hasBottomBorder, hasTopBorder, hasRightBorder, hasLeftBorder;

    // bit flags: 1 left, 2 right, 4 top, 8 bottom
    public void setBorders(int borderFlags) {
        // Example: flags 9 is 1|8, so hasLeftBorder and hasBottomBorder become true and the other
        // two become false.
        this.hasLeftBorder = (borderFlags & 1) != 0;
        this.hasRightBorder = (borderFlags & 2) != 0;
        this.hasTopBorder = (borderFlags & 4) != 0;
        this.hasBottomBorder = (borderFlags & 8) != 0;
        updateBorder();
    }


    /**
     * Null means no line borders are drawn; onDraw checks it before any drawLine call.
     */
    private Paint borderPaint;

    /**
     * Builds or drops borderPaint from the current flags, color and width. With no edge flag set
     * it changes nothing, so any earlier paint stays in place.
     */
    private void updateBorder() {
        if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
            // A color of 0 or a non-positive width discards the paint, so no line is drawn even
            // though flags are set.
            if (borderColor == 0 || borderWidth <= 0) {
                if (borderPaint != null) {
                    borderPaint = null;
                    invalidate();
                    setWillNotDraw(false);
                }
            } else {
                // The paint is reused across calls; only its color and stroke width are refreshed.
                if (borderPaint == null) borderPaint = new Paint();
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                // Clears the will-not-draw flag so the framework calls onDraw for this view.
                setWillNotDraw(false);
                invalidate();
            }
        }
    }

    /**
     * Alignment flags decoded from badgePosition, which onMeasure reads to place the badge.
     */
    private boolean badgeAlignLeft, badgeAlignTop, badgeAlignRight, badgeAlignBottom;
    private int badgeColor, badgePosition, badgePadding, badgeMargin;
    private int badgeRadius;
    private Drawable badgeDrawable;
    private Paint badgePaint;
    /**
     * Badge anchor in pixels, computed in onMeasure. It is the center of the fallback circle or
     * the top-left corner of the badge drawable.
     */
    private int badgeX, badgeY;
    private Rect badgeRect;

    // bit flags: 1 left, 2 right, 4 top, 8 bottom
    public void setBadgePostion(int badgePosition) {
        if (this.badgePosition != badgePosition) {
            this.badgePosition = badgePosition;
            // Uses the same bit layout as setBorders; for example, 6 sets badgeAlignRight and
            // badgeAlignTop.
            this.badgeAlignLeft = 1 == (badgePosition & 1);
            this.badgeAlignRight = 2 == (badgePosition & 2);
            this.badgeAlignTop = 4 == (badgePosition & 4);
            this.badgeAlignBottom = 8 == (badgePosition & 8);

            // Only requests a redraw; badgeX and badgeY follow the new flags once onMeasure runs
            // again.
            invalidate();
        }
    }

    public void setBadgePadding(int badgePadding) {
        if (this.badgePadding != badgePadding) {
            this.badgePadding = badgePadding;
            invalidate();
        }
    }

    public void setBadgeMargin(int margin) {
        if (this.badgeMargin != margin) {
            if (badgeRect == null) badgeRect = new Rect();

            badgeMargin = margin;
            invalidate();
        }
    }

    public void setBadgeResource(Drawable drawable) {
        if (this.badgeDrawable != drawable) {
            this.badgeDrawable = drawable;
            invalidate();
        }
    }

    public void setBadgeRadius(int badgeRadius) {
        if (this.badgeRadius != badgeRadius) {
            this.badgeRadius = badgeRadius;
            // The radius alone switches the badge on; 0 or a negative value hides it in onDraw.
            badgeEnabled = badgeRadius > 0;
            invalidate();
        }
    }

    public void setBadgeColor(int badgeColor) {
        if (this.badgeColor != badgeColor) {
            this.badgeColor = badgeColor;
            // getBadgePaint creates an anti-aliased paint on first use, and the color is stored on
            // it right away.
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

    private boolean badgeEnabled;

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the text first, so the borders and badge are painted over it.
        super.onDraw(canvas);

        canvas.save();
        // Cancels the scroll offset the canvas carries while the text scrolls, so borders stay at
        // the view edges. The badge is drawn after the restore and so moves with the scrolled
        // content.
        canvas.translate(getScrollX(), getScrollY());
        if (borderPaint != null) {
            if (hasBottomBorder) {
                // The stroke is centered on the line, so half of borderWidth lies below
                // getMeasuredHeight() - paddingBottom. With zero insets that half falls past the
                // view's bottom edge.
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom,
                        getMeasuredWidth() - paddingRight - borderBottomPaddingRight, getMeasuredHeight() - paddingBottom,
                        borderPaint);
            }

            if (hasTopBorder) {
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop,
                        getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop,
                        borderPaint);
            }

            if (hasLeftBorder) {
                canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop,
                        paddingLeft, getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom,
                        borderPaint);
            }

            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop,
                        getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom - borderRightPaddingBottom,
                        borderPaint);
            }
        }

        // Strip borders: each edge with a color, a drawable, or both fills a rectangle inside the
        // insets. The color is painted first and the drawable on top of it.
        int l, t, r, b;
        if (borderLeftColor != null || borderLeftDrawable != null) {
            l = paddingLeft;
            t = paddingTop;
            r = paddingLeft + borderLeftSize;
            b = getMeasuredHeight() - paddingBottom;

            // getColorForState falls back to the list's default color when no entry matches the
            // current state.
            if (borderLeftColor != null)
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            if (borderLeftDrawable != null) {
                // Stateful drawables are synced with the view state on every draw, so pressed or
                // focused variants appear.
                if (borderLeftDrawable.isStateful()) borderLeftDrawable.setState(getDrawableState());
                borderLeftDrawable.setBounds(l, t, r, b);
                borderLeftDrawable.draw(canvas);
            }
        }

        if (borderRightColor != null || borderRightDrawable != null) {
            // Example: width 200, paddingRight 10 and borderRightSize 4 with insets enabled give l
            // 186 and r 190.
            l = getMeasuredWidth() - paddingRight - borderRightSize;
            t = paddingTop;
            r = getMeasuredWidth() - paddingRight;
            b = getMeasuredHeight() - paddingBottom;

            if (borderRightColor != null)
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful())
                    borderRightDrawable.setState(getDrawableState());
                borderRightDrawable.setBounds(l, t, r, b);
                borderRightDrawable.draw(canvas);
            }
        }

        if (borderTopColor != null || borderTopDrawable != null) {
            l = paddingLeft;
            t = paddingTop;
            r = getMeasuredWidth() - paddingRight;
            b = paddingTop + borderTopSize;

            if (borderTopColor != null)
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful()) borderTopDrawable.setState(getDrawableState());
                borderTopDrawable.setBounds(l, t, r, b);
                borderTopDrawable.draw(canvas);
            }
        }

        if (borderBottomColor != null || borderBottomDrawable != null) {
            l = paddingLeft;
            // The bottom strip rises from the bottom inset by borderBottomSize; with a size of 0
            // the colored rectangle is empty.
            t = getMeasuredHeight() - borderBottomSize - paddingBottom;
            r = getMeasuredWidth() - paddingRight;
            b = getMeasuredHeight() - paddingBottom;

            if (borderBottomColor != null) {
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }

            if (borderBottomDrawable != null) {
                // without an explicit size, fall back to the drawable's own height
                int height = borderBottomSize;
                // Example: size 0, intrinsic height 6, measured height 48 and paddingBottom 8 give
                // height 6 and t 34, so the drawable covers y 34 to 40. Without an intrinsic
                // height, height stays 0 and the bounds are empty.
                if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    height = borderBottomDrawable.getIntrinsicHeight();
                    t = getMeasuredHeight() - height - paddingBottom;
                }

                canvas.save();
                if (borderBottomDrawable.isStateful())
                    borderBottomDrawable.setState(getDrawableState());
                // The drawable is placed by translating to t and bounding from y 0. Its own save
                // and restore keep the outer scroll translation intact.
                canvas.translate(0, t);
                borderBottomDrawable.setBounds(l, 0, r, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();

        if (badgeEnabled && badgeRadius > 0) {
            if (badgeDrawable != null) {
                // A badge drawable fills a radius-by-radius square whose top-left corner is the
                // anchor. The fallback circle is centered on the anchor with that radius.
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
    }

    /**
     * One paint is shared by all four colored strips, and BorderDrawer receives it along with each
     * edge's resolved color.
     */
    private Paint colorPaint;

    private Paint getColorPaint() {
        if (colorPaint == null) colorPaint = new Paint();
        return colorPaint;
    }

    /**
     * Insets cached by onMeasure and used for every border coordinate in onDraw.
     */
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (borderInsidePadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        } else {
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        }

        // The badge anchor is recomputed only while a radius is set; otherwise badgeX and badgeY
        // keep their previous values.
        if (badgeRadius > 0) {
            int w = getMeasuredWidth(), h = getMeasuredHeight();

            badgeX = 0;
            // Horizontal choice: a top or left flag puts x at badgePadding from the left edge.
            // Otherwise a bottom or right flag puts it badgePadding from the right edge, and with
            // no flag x stays 0.
            if (badgeAlignTop || badgeAlignLeft) {
                badgeX = badgePadding;
            } else if (badgeAlignBottom | badgeAlignRight) {
                badgeX = w - badgePadding;
            }

            badgeY = 0;
            // Vertical choice: a left or right flag puts y at badgePadding from the top; otherwise
            // a top or bottom flag puts it badgePadding above the bottom. Example: position 2
            // (right) on a 200 by 48 view with padding 6 gives x 194 and y 6.
            if (badgeAlignLeft || badgeAlignRight) {
                badgeY = badgePadding;
            } else if (badgeAlignTop | badgeAlignBottom) {
                badgeY = h - badgePadding;
            }
        }

    }

    /**
     * Trims the top line border at its left end; it is visible only when the top flag is set and
     * borderPaint exists.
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
