/*
 * A RadioButton that paints optional edge decorations and a badge over its normal rendering. The
 * attribute constructors read two styleable groups once and route each value through the public
 * setters, which store it and redraw. onMeasure caches the padding the borders respect and places
 * the badge. onDraw then draws three layers in order: stroked lines for the sides in the border
 * bit mask, then per-side filled rects and drawables, then the badge as a drawable or a filled
 * circle. The setters invalidate rather than request layout, so padding and badge position come
 * from the last measure pass.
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
import android.widget.RadioButton;
import com.quaroren.resources.ResourceIds;

public class BorderRadioButton extends RadioButton {

    /**
     * Side flags for the stroked lines, set together from one bit mask by setBorders; they draw
     * nothing until borderPaint exists.
     */
    private boolean bottomBorder;
    private boolean leftBorder;
    private boolean rightBorder;
    private boolean topBorder;

    /**
     * Stroke width in pixels and ARGB color for the side lines; a zero color or a non-positive
     * width makes updateBorderPaint drop the paint.
     */
    private int borderWidth;
    private int borderColor;
    /**
     * Null whenever no stroked line should be drawn; onDraw tests it before drawing any of the
     * four lines.
     */
    private Paint borderPaint;

    /**
     * True places borders inside the view's padding, false on its outer edges; onMeasure reads it
     * to fill the cached padding fields.
     */
    private boolean borderInsidePadding;
    /**
     * Thickness in pixels of each per-side filled rect or drawable, measured inward from the
     * padded edge; zero gives an empty rect, except for the bottom drawable, which can fall back
     * to its intrinsic height.
     */
    private int borderTopSize;
    private int borderBottomSize;
    private int borderLeftSize;
    private int borderRightSize;
    /**
     * Insets that shorten a side along its length, e.g. borderTopPaddingLeft moves the top edge's
     * start rightward; they apply to both the stroked line and the filled rect of that side.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingTop;
    private int borderRightPaddingBottom;
    /**
     * Per-side colors resolved against the current drawable state at every draw, so a checked or
     * pressed state can change them; null disables that side's fill.
     */
    private ColorStateList borderTopColor;
    private ColorStateList borderLeftColor;
    private ColorStateList borderRightColor;
    private ColorStateList borderBottomColor;

    private Paint colorPaint;
    /**
     * Padding copied from the view in onMeasure, or all zero when borderInsidePadding is false;
     * onDraw uses these cached values.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private boolean badgeVisible;
    private int badgeColor;
    private Paint badgePaint;
    private Rect badgeBounds;
    /**
     * A positive radius also sets badgeVisible, and only then does onMeasure compute the badge
     * position.
     */
    private int badgeRadius;
    /**
     * Badge anchor computed in onMeasure: the circle's center, or the top-left corner of
     * badgeDrawable.
     */
    private int badgeX;
    private int badgeY;

    /**
     * Decoded from badgePosition with bits 1 left, 2 top, 4 right, 8 bottom, a different bit order
     * from setBorders.
     */
    private boolean badgeAtLeft;
    private boolean badgeAtTop;
    private boolean badgeAtRight;
    private boolean badgeAtBottom;

    /**
     * Last mask passed to setBadgePostion, kept so a repeated value skips decoding and redraw.
     */
    private int badgePosition;

    // Offset of the badge from the view's edges.
    private int badgePadding;

    private int badgeMargin;

    /**
     * When non-null it replaces the drawn circle.
     */
    private Drawable badgeDrawable;
    private Drawable borderTopDrawable;
    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    private Drawable borderBottomDrawable;

    public BorderRadioButton(Context context) {
        // With no AttributeSet the style reading is skipped, so every field keeps its Java default
        // (no borders, no badge, borderInsidePadding false) until setters are called.
        super(context, null);
    }

    public BorderRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is forwarded as the default style attribute for both styleable lookups.
        readStyleAttributes(context, attrs, defStyle);
    }

    public BorderRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs, 0);
    }

    /**
     * Reads the Border group and then the Badge group from the same attrs, passing most values
     * through their setters.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyle, 0);
        // getIndexCount covers only attributes actually present, so absent ones leave their fields
        // untouched instead of resetting them to the getter defaults.
        int n = a.getIndexCount();
        Drawable drawableBottom = null;
        Drawable drawableTop = null;
        Drawable drawableLeft = null;
        Drawable drawableRight = null;
        // When the layout omits borderInsidePadding, borders stay inside the padding.
        boolean insidePadding = true;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Border_border) {
                // The int is a side mask decoded by setBorders, e.g. 5 enables left and top.
                setBorders(a.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderColor) {
                setBorderColor(a.getColor(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
                // Drawables are held in locals and applied only after the loop.
                drawableBottom = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor) {
                // Color lists are stored directly without an invalidate call.
                borderBottomColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomSize) {
                setBorderBottomSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableTop) {
                drawableTop = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopColor) {
                borderTopColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopWidth) {
                setBorderTopSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableLeft) {
                drawableLeft = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftColor) {
                borderLeftColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftWidth) {
                setBorderLeftSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableRight) {
                drawableRight = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightColor) {
                borderRightColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightWidth) {
                setBorderRightSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderInsidePadding) {
                insidePadding = a.getBoolean(attr, insidePadding);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr, 0));
            }
        }
        // Must be recycled before the variable is reassigned to the Badge lookup below.
        a.recycle();

        // 放在最后
        if (drawableTop != null) {
            setBorderTopDrawable(drawableTop);
        }

        if (drawableBottom != null) {
            setBorderBottomDrawable(drawableBottom);
        }

        if (drawableLeft != null) {
            setBorderLeftDrawable(drawableLeft);
        }

        if (drawableRight != null) {
            setBorderRightDrawable(drawableRight);
        }

        // Runs after the loop so updateBorderPaint sees the final borders, color and width
        // together; the earlier calls from setBorders, setBorderColor and setBorderWidth may have
        // run before the other values were read, depending on index order.
        setBorderInsidePadding(insidePadding);

        // Second lookup, for badge attributes, using the same default style.
        a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyle, 0);
        n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Badge_badgePosition) {
                // The mask goes through the setter so the side flags get decoded.
                setBadgePostion(a.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeColor) {
                setBadgeColor(a.getColor(attr, android.R.color.black));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePadding) {
                setBadgePadding(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin) {
                setBadgeMargin(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius) {
                setBadgeRadius(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeResource) {
                // The drawable is stored whenever present, yet the badge appears only if
                // badgeRadius ends up positive.
                setBadgeResource(a.getDrawable(attr));
            }
        }
        a.recycle();
    }

    /**
     * Size setters only invalidate; onDraw reads these values directly, so no measure pass is
     * needed.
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
     * Passing null removes that side's drawable; the side is still drawn if its color list is set.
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
     * The flag reaches the cached padding fields only at the next onMeasure; updateBorderPaint
     * here does not request layout.
     */
    public void setBorderInsidePadding(boolean borderInsidePadding) {
        this.borderInsidePadding = borderInsidePadding;
        updateBorderPaint();
    }

    /**
     * Zero counts as no color in updateBorderPaint, so a fully transparent value removes the
     * stroked lines.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderPaint();
    }

    /**
     * The width becomes the stroke width, and the stroke is centered on the line: width 4 on the
     * top edge at paddingTop 10 covers y 8 to 12.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
    }

    /**
     * Bits 1 left, 2 right, 4 top, 8 bottom; e.g. 10 (8 + 2) enables bottom and right, and higher
     * bits are ignored.
     */
    public void setBorders(int borders) {
        leftBorder = (borders & 1) != 0;
        rightBorder = (borders & 2) != 0;
        topBorder = (borders & 4) != 0;
        bottomBorder = (borders & 8) != 0;
        updateBorderPaint();
    }

    /**
     * Recomputes borderPaint from the side flags, color and width; with no side flag set it
     * returns without changing anything.
     */
    private void updateBorderPaint() {
        if (bottomBorder || rightBorder || topBorder || leftBorder) { // has border need draw
            // Either value being unusable removes the paint, so onDraw draws no lines.
            if (borderColor == 0 || borderWidth <= 0) {
                if (borderPaint != null) {
                    borderPaint = null;
                    invalidate();
                    // Drawing stays enabled; the per-side rects and the badge are drawn in onDraw
                    // too.
                    setWillNotDraw(false);
                }
            } else {
                // The paint is reused across calls; only its color and stroke width are updated.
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
     * Only a changed mask is decoded, so passing 0 on a fresh view leaves all flags false; a mask
     * of 3 sets left and top.
     */
    public void setBadgePostion(int position) {
        if (badgePosition != position) {
            badgePosition = position;
            badgeAtLeft = (1 == (position & 1));
            badgeAtTop = (2 == (position & 2));
            badgeAtRight = (4 == (position & 4));
            badgeAtBottom = (8 == (position & 8));
            invalidate();
        }
    }

    /**
     * badgePadding feeds only the position math in onMeasure, so a new value shows after the next
     * measure pass.
     */
    public void setBadgePadding(int padding) {
        if (badgePadding != padding) {
            badgePadding = padding;
            invalidate();
        }
    }

    public void setBadgeMargin(int margin) {
        if (badgeMargin != margin) {
            // badgeBounds is allocated on the first change of margin.
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }
            badgeMargin = margin;
            invalidate();
        }
    }

    public void setBadgeResource(Drawable badge) {
        // Reference comparison, so setting the same Drawable instance again does nothing.
        if (badgeDrawable != badge) {
            badgeDrawable = badge;
            invalidate();
        }
    }

    public void setBadgeRadius(int radius) {
        if (badgeRadius != radius) {
            badgeRadius = radius;
            // Visibility follows the radius, so 0 or negative hides the badge; going from zero to
            // positive still needs an onMeasure pass before badgeX and badgeY are computed.
            badgeVisible = radius > 0;
            invalidate();
        }
    }

    public void setBadgeColor(int color) {
        if (badgeColor != color) {
            badgeColor = color;
            // Unchanged colors return early, so this creates the paint only when a distinct color
            // arrives; otherwise the first circle draw creates it.
            getBadgePaint().setColor(badgeColor);
            invalidate();
        }
    }

    /**
     * Lazily created anti-aliased paint shared by setBadgeColor and the circle drawing.
     */
    private Paint getBadgePaint() {
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radio button draws first, so every decoration is painted over it.
        super.onDraw(canvas);
        // Balanced by the restore after the bottom side; the bottom drawable adds its own nested
        // save for its translate.
        canvas.save();
        if (borderPaint != null) {
            if (bottomBorder) {
                // Each line runs between the padded edges minus the side insets: width 200,
                // paddingLeft and paddingRight 10, insets 5 and 5 give a bottom line from x 15 to
                // x 185 at y height minus paddingBottom.
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight - borderBottomPaddingRight, getMeasuredHeight() - paddingBottom, borderPaint);
            }
            if (topBorder) {
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop, borderPaint);
            }
            if (leftBorder) {
                canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
            }
            if (rightBorder) {
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom - borderRightPaddingBottom, borderPaint);
            }
        }

        // A side is drawn when it has a color, a drawable or both; this rect extends
        // borderLeftSize inward from the padded left edge.
        if (borderLeftColor != null || borderLeftDrawable != null) {
            int left = paddingLeft;
            int top = paddingTop + borderLeftPaddingTop;
            int right = paddingLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom;

            if (borderLeftColor != null) {
                // The color follows the current drawable state and falls back to the list's
                // default color when no state matches.
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            }

            if (borderLeftDrawable != null) {
                // State is pushed before drawing so selector drawables match the checked or
                // pressed state.
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }

        if (borderRightColor != null || borderRightDrawable != null) {
            // The right rect starts borderRightSize to the left of the padded right edge.
            int left = getMeasuredWidth() - paddingRight - borderRightSize;
            int top = paddingTop + borderRightPaddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom - borderRightPaddingBottom;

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

        // Sides are drawn left, right, top, bottom, so later sides paint over earlier ones where
        // they meet at corners.
        if (borderTopColor != null || borderTopDrawable != null) {
            int left = paddingLeft + borderTopPaddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight - borderTopPaddingRight;
            int bottom = paddingTop + borderTopSize;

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
            int left = paddingLeft + borderBottomPaddingLeft;
            // The bottom rect is borderBottomSize tall and ends at the padded bottom edge.
            int top = getMeasuredHeight() - borderBottomSize - paddingBottom;
            int right = getMeasuredWidth() - paddingRight - borderBottomPaddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;

            if (borderBottomColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(), borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }

            if (borderBottomDrawable != null) {
                // With no positive size the drawable's intrinsic height is used: height 100,
                // paddingBottom 8 and intrinsic 4 give top 88, so it spans y 88 to 92; the colored
                // rect above still used the original size.
                int height = borderBottomSize;
                if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    height = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - height - paddingBottom;
                }

                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // Translating and then using bounds that start at 0 puts the drawable where bounds
                // (left, top, right, top + height) would; the nested restore undoes the translate.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();

        // draw badgeResource if exist
        if (badgeVisible && badgeRadius > 0) {
            // The drawable badge gets a square with side badgeRadius and its top-left corner at
            // the anchor, while the circle is centered on the anchor and spans twice the radius.
            if (badgeDrawable != null) {
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
    }

    /**
     * Lazily created paint shared by all four per-side colored rects.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }
        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the measured size first, and the badge math below reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is sampled only here, so a padding change moves the borders after the next
        // measure pass.
        if (borderInsidePadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        } else {
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        }

        // if a badge radius is set, calculate the badge position relative to the view
        if (badgeRadius > 0) {
            // Horizontal anchor is badgePadding when the left or right bit is set, else width
            // minus badgePadding when top or bottom is set, else 0; vertical is badgePadding for
            // left or top, else height minus badgePadding for right or bottom, else 0. E.g. mask 8
            // with padding 6 on a 120 by 48 view gives (114, 42); mask 3 gives (6, 6); mask 0
            // gives (0, 0).
            int bossWidth = getMeasuredWidth();
            int bossHeight = getMeasuredHeight();
            badgeX = (badgeAtRight || badgeAtLeft) ? badgePadding :
                    ((badgeAtBottom|badgeAtTop) ? (bossWidth - badgePadding) : 0);
            badgeY = (badgeAtLeft || badgeAtTop) ? badgePadding : (badgeAtRight | badgeAtBottom) ? (bossHeight - badgePadding) : 0;
        }
    }

    /**
     * Inset setters only invalidate, since onDraw reads the insets directly.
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
