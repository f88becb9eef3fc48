/*
 * A LinearLayout that paints extra decoration around its children: up to four stroked lines
 * sharing one paint and switched on by side flags, up to four per-side strips filled from a state
 * color list and/or a drawable, and an optional badge drawn as a circle or a drawable. The
 * constructor reads two styleables and pushes each value through the public setters, which store
 * it and invalidate. onMeasure caches the padding and the badge anchor that onDraw later reads, so
 * nothing is placed correctly until the first measure pass. Every path that adds something to
 * paint clears willNotDraw, because LinearLayout otherwise skips onDraw.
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
import android.widget.LinearLayout;
import com.quaroren.res.ResourceIds;

public class BorderLinearLayout extends LinearLayout {
    /**
     * Thickness in pixels of the left strip, which spans from the cached left padding inward by
     * this amount.
     */
    private int borderLeftSize;
    private Drawable borderLeftDrawable;
    private ColorStateList borderLeftColor;
    private int borderRightSize;
    private Drawable borderRightDrawable;
    private ColorStateList borderRightColor;
    private int borderTopSize;
    private Drawable borderTopDrawable;
    private ColorStateList borderTopColor;
    /**
     * Height of the bottom strip; when it is zero or less, the bottom drawable falls back to its
     * intrinsic height.
     */
    private int borderBottomSize;
    private Drawable borderBottomDrawable;
    private ColorStateList borderBottomColor;
    /**
     * Horizontal insets that shorten the top and bottom lines; the bottom drawable also uses the
     * bottom pair, but the bottom color strip does not.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;

    /**
     * One lazily created paint shared by all four color strips; each strip's color is passed along
     * with it at draw time.
     */
    private Paint colorPaint;

    /**
     * When false, onMeasure zeroes the cached padding so lines and strips sit on the view's outer
     * edges.
     */
    private boolean borderInsidePadding;

    /**
     * Padding captured in onMeasure for use by onDraw, not read live from the view.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * Walks only the attributes actually present (getIndexCount/getIndex), so setters for absent
     * attributes never run and their fields keep Java defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyleAttr, 0);
        int n = a.getIndexCount();
        // Drawables are held in locals and applied after the loop, so their setters run once each,
        // after all sizes and insets are known.
        Drawable borderTopDrawable = null;
        Drawable borderBottomDrawable = null;
        Drawable borderLeftDrawable = null;
        Drawable borderRightDrawable = null;
        // Borders follow the padding unless the attribute says otherwise.
        boolean borderInsidePadding = true;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Border_border) {
                // Each of these three setters re-runs updateBorderPaint, so the paint ends up
                // created by whichever of flags, width and color arrives last.
                setBorders(a.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderColor) {
                setBorderColor(a.getColor(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
                borderBottomDrawable = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor) {
                // Color lists go straight into fields without a setter; hasOtherDrawing picks them
                // up at the end to enable drawing.
                borderBottomColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomSize) {
                setBorderBottomSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a
                        .getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableTop) {
                borderTopDrawable = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopColor) {
                borderTopColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopWidth) {
                setBorderTopSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableLeft) {
                borderLeftDrawable = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftColor) {
                borderLeftColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftWidth) {
                setBorderLeftSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableRight) {
                borderRightDrawable = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightColor) {
                borderRightColor = a.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightWidth) {
                setBorderRightSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderInsidePadding) {
                borderInsidePadding = a.getBoolean(attr, borderInsidePadding);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(attr, 0));
            }
        }
        // Recycled before the drawable setters run; the drawables were already pulled out into
        // locals.
        a.recycle();

        if (borderTopDrawable != null) {
            setBorderTopDrawable(borderTopDrawable);
        }
        if (borderBottomDrawable != null) {
            setBorderBottomDrawable(borderBottomDrawable);
        }
        if (borderLeftDrawable != null) {
            setBorderLeftDrawable(borderLeftDrawable);
        }
        if (borderRightDrawable != null) {
            setBorderRightDrawable(borderRightDrawable);
        }
        // Always called, even without the attribute, so updateBorderPaint runs once more after
        // every border attribute has been read.
        setBorderInsidePadding(borderInsidePadding);

        // Second pass over the same attribute set for the badge styleable.
        TypedArray b = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyleAttr, 0);
        n = b.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = b.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Badge_badgePosition) {
                // Bit layout is the same as for borders: 1 left, 2 right, 4 top, 8 bottom.
                setBadgePostion(b.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeColor) {
                setBadgeColor(b.getColor(attr, android.R.color.black));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePadding) {
                setBadgePadding(b.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin) {
                setBadgeMargin(b.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius) {
                setBadgeRadius(b.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeResource) {
                setBadgeResource(b.getDrawable(attr));
            }
        }
        b.recycle();
        // Catches color-only strips, which have no setter of their own that clears willNotDraw.
        if (hasOtherDrawing()) {
            this.setWillNotDraw(false);
        }
    }

    /**
     * Sizes are stored as given with no range check; only a redraw is requested, since nothing
     * here takes part in measuring.
     */
    public void setBorderLeftSize(int borderLeftSize) {
        this.borderLeftSize = borderLeftSize;
        this.invalidate();
    }

    public void setBorderRightSize(int borderRightSize) {
        this.borderRightSize = borderRightSize;
        this.invalidate();
    }

    public void setBorderTopSize(int borderTopSize) {
        this.borderTopSize = borderTopSize;
        this.invalidate();
    }

    public void setBorderBottomSize(int borderBottomSize) {
        this.borderBottomSize = borderBottomSize;
        this.invalidate();
    }

    /**
     * Insets narrow only the stroked top line (and, for the bottom pair, the bottom line and
     * drawable).
     */
    public void setBorderTopPaddingLeft(int borderTopPaddingLeft) {
        this.borderTopPaddingLeft = borderTopPaddingLeft;
        this.invalidate();
    }

    public void setBorderTopPaddingRight(int borderTopPaddingRight) {
        this.borderTopPaddingRight = borderTopPaddingRight;
        this.invalidate();
    }

    public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft) {
        this.borderBottomPaddingLeft = borderBottomPaddingLeft;
        this.invalidate();
    }

    public void setBorderBottomPaddingRight(int borderBottomPaddingRight) {
        this.borderBottomPaddingRight = borderBottomPaddingRight;
        this.invalidate();
    }

    /**
     * A non-null drawable turns drawing on; passing null leaves willNotDraw as it was.
     */
    public void setBorderLeftDrawable(Drawable borderLeftDrawable) {
        this.borderLeftDrawable = borderLeftDrawable;
        if (borderLeftDrawable != null) {
            this.setWillNotDraw(false);
        }
        this.invalidate();
    }

    public void setBorderRightDrawable(Drawable borderRightDrawable) {
        this.borderRightDrawable = borderRightDrawable;
        if (borderRightDrawable != null) {
            this.setWillNotDraw(false);
        }
        this.invalidate();
    }

    public void setBorderTopDrawable(Drawable borderTopDrawable) {
        this.borderTopDrawable = borderTopDrawable;
        if (borderTopDrawable != null) {
            this.setWillNotDraw(false);
        }
        this.invalidate();
    }

    public void setBorderBottomDrawable(Drawable borderBottomDrawable) {
        this.borderBottomDrawable = borderBottomDrawable;
        if (borderBottomDrawable != null) {
            this.setWillNotDraw(false);
        }
        this.invalidate();
    }


    /**
     * Both shorter constructors funnel into the three-argument one with null attributes and a zero
     * style.
     */
    public BorderLinearLayout(Context context) {
        this(context, null);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super; it reaches only the styleable lookups in
        // readAttributes.
        super(context, attrs);
        // Runs after super so that the setters can safely call invalidate and setWillNotDraw.
        readAttributes(context, attrs, defStyle);
    }

    /**
     * Also re-evaluates the line paint, which makes this the last border step during construction.
     */
    public void setBorderInsidePadding(boolean borderInsidePadding) {
        this.borderInsidePadding = borderInsidePadding;
        updateBorderPaint();
    }

    /**
     * A color of 0 counts as "no color" in updateBorderPaint and removes the line paint.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderPaint();
    }

    /**
     * A width of zero or less likewise removes the line paint.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
    }

    // Bit flags: 1 left, 2 right, 4 top, 8 bottom
    public void setBorders(int borders) {
        // Example: borders = 5 (binary 0101) turns on left and top and turns off right and bottom.
        this.hasLeftBorder = (borders & 1) != 0;
        this.hasRightBorder = (borders & 2) != 0;
        this.hasTopBorder = (borders & 4) != 0;
        this.hasBottomBorder = (borders & 8) != 0;
        updateBorderPaint();
    }


    /**
     * Side flags for the stroked lines; each line is drawn only if its flag is set and borderPaint
     * exists.
     */
    private boolean hasBottomBorder;
    private boolean hasLeftBorder;
    private boolean hasRightBorder;
    private boolean hasTopBorder;

    private int borderWidth;
    private int borderColor;

    /**
     * Null means no lines are drawn; it is created lazily and reused across color and width
     * changes.
     */
    private Paint borderPaint;
    /**
     * Vertical insets that shorten the left and right lines only; the side strips ignore them.
     */
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingBottom;
    private int borderRightPaddingTop;

    /**
     * Does nothing when no side flag is set, so an existing paint is then left in place, but no
     * line is drawn.
     */
    private void updateBorderPaint() {
        if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {
            // A zero color or a non-positive width drops the paint and turns drawing back off
            // unless a badge or color or drawable strips remain.
            // LinearLayout skips onDraw while willNotDraw is set, so it must be cleared whenever a
            // paint exists.
            if (borderColor != 0 && borderWidth > 0) {
                // Reused if present, so repeated color or width changes allocate only once.
                if (borderPaint == null) {
                    borderPaint = new Paint();
                }
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                this.setWillNotDraw(false);
                this.invalidate();
            } else {
                if (borderPaint != null) {
                    borderPaint = null;
                    this.invalidate();
                    // Turns drawing back off only when no badge, strip color or strip drawable
                    // still needs onDraw.
                    this.setWillNotDraw(!hasOtherDrawing());
                }
            }
        }
    }

    /**
     * Badge state: the four side flags decode badgePosition, and badgeX/badgeY are recomputed in
     * onMeasure.
     */
    private boolean badgeVisible;
    private boolean badgeAtLeft;
    private boolean badgeAtRight;
    private boolean badgeAtTop;
    private boolean badgeAtBottom;
    private int badgePosition;
    private int badgePadding;
    private int badgeMargin;
    private Drawable badgeDrawable;
    private int badgeRadius;
    private int badgeColor;
    private Paint badgePaint;
    private int badgeX;
    private int badgeY;
    private Rect badgeRect;

    /**
     * Skips equal values; because the field starts at 0, passing 0 first decodes nothing and
     * leaves all four flags false.
     */
    public void setBadgePostion(int position) {
        if (this.badgePosition != position) {
            this.badgePosition = position;
            this.badgeAtLeft = (1 == (position & 1));
            this.badgeAtRight = (2 == (position & 2));
            this.badgeAtTop = (4 == (position & 4));
            this.badgeAtBottom = (8 == (position & 8));
            this.invalidate();
        }
    }

    public void setBadgePadding(int padding) {
        if (this.badgePadding != padding) {
            this.badgePadding = padding;
            this.invalidate();
        }
    }

    /**
     * The margin is only stored; placement in onMeasure uses badgePadding.
     */
    public void setBadgeMargin(int margin) {
        if (this.badgeMargin != margin) {
            if (badgeRect == null) {
                badgeRect = new Rect();
            }
            this.badgeMargin = margin;
            this.invalidate();
        }
    }

    public void setBadgeResource(Drawable drawable) {
        if (badgeDrawable != drawable) {
            badgeDrawable = drawable;
            this.invalidate();
        }
    }


    /**
     * A positive radius makes the badge visible and enables drawing; setting it back to 0 hides it
     * without restoring willNotDraw.
     */
    public void setBadgeRadius(int radius) {
        if (this.badgeRadius != radius) {
            this.badgeRadius = radius;
            this.badgeVisible = radius > 0;
            if (badgeVisible) {
                this.setWillNotDraw(false);
            }
            this.invalidate();
        }
    }

    /**
     * Also skips equal values, so a first color of 0 leaves the badge paint at its default color.
     */
    public void setBadgeColor(int color) {
        if (this.badgeColor != color) {
            this.badgeColor = color;
            this.getBadgePaint().setColor(badgeColor);
            this.invalidate();
        }
    }

    /**
     * Anti-aliased so that the badge circle has smooth edges.
     */
    private Paint getBadgePaint() {
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return this.badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs after the background and LinearLayout's own drawing and before the children, so
        // every decoration here lies beneath the child views.
        super.onDraw(canvas);
        canvas.save();
        // Each line is centred on the padding edge, so part of the stroke width falls outside the
        // padded area.
        if (borderPaint != null) {
            if (hasBottomBorder) {
                // Example: with measured height 100 and paddingBottom 10, the bottom line runs
                // along y = 90, from paddingLeft + left inset to width − paddingRight − right
                // inset.
                canvas.drawLine(paddingLeft + borderBottomPaddingLeft, this.getMeasuredHeight() - paddingBottom, this.getMeasuredWidth() - paddingRight - borderBottomPaddingRight, this.getMeasuredHeight() - paddingBottom, borderPaint);
            }
            if (hasTopBorder) {
                canvas.drawLine(paddingLeft + borderTopPaddingLeft, paddingTop, this.getMeasuredWidth() - paddingRight - borderTopPaddingRight, paddingTop, borderPaint);
            }
            if (hasLeftBorder) {
                canvas.drawLine(paddingLeft, paddingTop + borderLeftPaddingTop, paddingLeft, this.getMeasuredHeight() - paddingBottom - borderLeftPaddingBottom, borderPaint);
            }
            if (hasRightBorder) {
                canvas.drawLine(this.getMeasuredWidth() - paddingRight, paddingTop + borderRightPaddingTop, this.getMeasuredWidth() - paddingRight, this.getMeasuredHeight() - paddingBottom - borderRightPaddingBottom, borderPaint);
            }
        }

        // Strips are painted left, right, top, bottom, so where they overlap at the corners, later
        // strips cover earlier ones.
        if (borderLeftColor != null || borderLeftDrawable != null) {
            int l = paddingLeft, t = paddingTop, r = paddingLeft + borderLeftSize, b = this.getMeasuredHeight() - paddingBottom;

            // The color is picked for the current drawable state, so pressed or selected states
            // change the strip; the default color is used when no state matches.
            if (borderLeftColor != null) {
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(),
                        borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            }

            // The drawable is drawn over the color fill in the same rectangle, after being given
            // the current state if it is stateful.
            if (borderLeftDrawable != null) {
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(l, t, r, b);
                borderLeftDrawable.draw(canvas);
            }
        }
        if (borderRightColor != null || borderRightDrawable != null) {
            // Example: measured width 300, paddingRight 8 and borderRightSize 4 give l = 288 and r
            // = 292.
            int l = this.getMeasuredWidth() - paddingRight - borderRightSize, t = paddingTop, r = this.getMeasuredWidth() - paddingRight, b = this.getMeasuredHeight() - paddingBottom;

            if (borderRightColor != null) {
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(),
                        borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            }

            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful()) {
                    borderRightDrawable.setState(getDrawableState());
                }
                borderRightDrawable.setBounds(l, t, r, b);
                borderRightDrawable.draw(canvas);
            }
        }
        if (borderTopColor != null || borderTopDrawable != null) {
            int l = paddingLeft, t = paddingTop, r = this.getMeasuredWidth() - paddingRight, b = paddingTop + borderTopSize;

            if (borderTopColor != null) {
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(),
                        borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            }

            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful()) {
                    borderTopDrawable.setState(getDrawableState());
                }
                borderTopDrawable.setBounds(l, t, r, b);
                borderTopDrawable.draw(canvas);
            }
        }
        if (borderBottomColor != null || borderBottomDrawable != null) {
            // Sits on the bottom padding edge and grows upward by borderBottomSize.
            int l = paddingLeft, t = this.getMeasuredHeight() - borderBottomSize - paddingBottom, r = this.getMeasuredWidth() - paddingRight, b = this.getMeasuredHeight() - paddingBottom;

            if (borderBottomColor != null) {
                BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(),
                        borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }

            if (borderBottomDrawable != null) {
                int bh = borderBottomSize;
                // Example: size 0 with an intrinsic height of 6 and measured height 100 with
                // paddingBottom 10 gives bh = 6 and t = 84; if both are zero or less, the drawable
                // gets zero height.
                if (bh <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    bh = borderBottomDrawable.getIntrinsicHeight();
                    t = this.getMeasuredHeight() - bh - paddingBottom;
                }

                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // Translating to t lets the bounds start at y = 0; the nested save/restore undoes
                // the shift before the badge is drawn.
                canvas.translate(0, t);
                borderBottomDrawable.setBounds(l + borderBottomPaddingLeft, 0, r - borderBottomPaddingRight, bh);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Balances the save made before the lines.
        canvas.restore();
        // badgeX/badgeY come from the last onMeasure; before the first measure they are still 0.
        if (badgeVisible && badgeRadius > 0) {
            if (badgeDrawable != null) {
                // The drawable is a square with side badgeRadius whose top-left corner is the
                // anchor, whereas the fallback circle is centred on the anchor.
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
    }

    /**
     * Created on first use by a color strip and then reused.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }
        return colorPaint;
    }

    /**
     * True when anything besides the stroked lines needs onDraw; used to decide whether
     * willNotDraw may be set again.
     */
    private boolean hasOtherDrawing() {
        return badgeVisible || borderLeftColor != null || borderRightColor != null || borderTopColor != null || borderBottomColor != null
                || borderLeftDrawable != null || borderRightDrawable != null || borderTopDrawable != null
                || borderBottomDrawable != null;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured size must be known before the badge anchor below is computed from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is only re-read here, so onDraw uses the values from the latest measure pass.
        if (borderInsidePadding) {
            this.paddingLeft = this.getPaddingLeft();
            this.paddingRight = this.getPaddingRight();
            this.paddingTop = this.getPaddingTop();
            this.paddingBottom = this.getPaddingBottom();
        } else {
            this.paddingLeft = this.paddingRight = this.paddingTop = this.paddingBottom = 0;
        }
        // The anchor is recomputed only while a badge radius is set.
        if (badgeRadius > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Example: position 2 (right), width 200, height 100, padding 10 gives badgeX = 190
            // and badgeY = 10; with no flag set, both stay 0.
            this.badgeX = (badgeAtTop || badgeAtLeft) ? badgePadding : ((badgeAtBottom | badgeAtRight) ? (width - badgePadding) : 0);
            this.badgeY = (badgeAtLeft || badgeAtRight) ? badgePadding : ((badgeAtTop | badgeAtBottom) ? (height - badgePadding) : 0);
        }

    }

    /**
     * Vertical inset for the left line only; like the other inset setters, it requests just a
     * redraw.
     */
    public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
        this.borderLeftPaddingTop = borderLeftPaddingTop;
        this.invalidate();
    }

    public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
        this.borderLeftPaddingBottom = borderLeftPaddingBottom;
        this.invalidate();
    }

    public void setBorderRightPaddingBottom(int borderRightPaddingBottom) {
        this.borderRightPaddingBottom = borderRightPaddingBottom;
        this.invalidate();
    }

    public void setBorderRightPaddingTop(int borderRightPaddingTop) {
        this.borderRightPaddingTop = borderRightPaddingTop;
        this.invalidate();
    }


}
