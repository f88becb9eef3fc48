/*
 * Draws optional borders and a badge on top of a checkable text view, after the base class has
 * drawn its own content. Attributes from two styleable sets are read once at construction into
 * fields, and the public setters later change those same fields and request a redraw. onMeasure
 * turns the inside-padding choice into four insets and places the badge, and onDraw reads those
 * values, so drawing follows the most recent measure pass. Two border styles can be used together:
 * a single-paint line per side, switched on by bit flags, and per-side colour lists or drawables
 * that fill a strip of a given size.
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
import android.widget.CheckedTextView;

public class BorderCheckedTextView extends CheckedTextView {

    /**
     * Set from the bit flags in setBorders; they choose which sides get a straight line drawn with
     * borderPaint.
     */
    private boolean hasLeftBorder;
    private boolean hasRightBorder;
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    /**
     * Null while the line borders are off because the colour is 0 or the width is not positive;
     * onDraw draws lines only when this is non-null.
     */
    private Paint borderPaint;
    private int borderWidth;
    private int borderColor;
    /**
     * Offsets of all border drawing from each view edge, recomputed on every onMeasure: the view
     * padding when insidePadding is true, otherwise 0.
     */
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    private int insetBottom;

    // badge
    private boolean hasBadge;
    private boolean badgeAlignLeft;
    private boolean badgeAlignTop;
    private boolean badgeAlignRight;
    private boolean badgeAlignBottom;
    private int badgePadding;
    /**
     * Centre of the badge circle, or top-left corner of the badge drawable, set in onMeasure from
     * the position flags and badgePadding.
     */
    private int badgeX;
    private int badgeY;
    private int badgeRadius;
    private int badgeColor;
    private int badgeMargin;
    private Paint badgePaint;
    private Rect badgeRect;
    private Drawable badgeDrawable;
    private int badgePosition;
    // different color border
    private ColorStateList leftBorderColor;
    private ColorStateList rightBorderColor;
    private ColorStateList topBorderColor;
    private ColorStateList bottomBorderColor;


    private Drawable leftBorderDrawable;
    private Drawable rightBorderDrawable;
    private Drawable topBorderDrawable;
    private Drawable bottomBorderDrawable;

    /**
     * Thickness of the filled strip for each side; the colour list and the drawable of a side
     * share the same strip bounds.
     */
    private int leftBorderSize;
    private int rightBorderSize;
    private int topBorderSize;
    private int bottomBorderSize;

    /**
     * Trims applied to the two ends of each line border, e.g. leftPaddingTop moves the start of
     * the left line down by that many pixels.
     */
    private int leftPaddingTop;
    private int leftPaddingBottom;
    private int rightPaddingBottom;
    private int rightPaddingTop;
    private int topPaddingLeft;
    private int topPaddingRight;
    private int bottomPaddingLeft;
    private int bottomPaddingRight;

    private boolean insidePadding;
    private Paint colorPaint;

    public BorderCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs, defStyleAttr);
    }

    public BorderCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs, 0);
    }

    public BorderCheckedTextView(Context context) {
        super(context, null);
    }

    /**
     * Only attributes present in the XML or style are visited through getIndex, so absent ones
     * keep their field defaults. The side drawables are collected into locals and applied only
     * after the border loop ends.
     */
    private void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // parse styleable for border
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyleAttr, 0);
        int indexCount = a.getIndexCount();
        // Defaults to true, so when the attribute is absent the borders sit inside the view
        // padding.
        boolean insidePaddingAttr = true;
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        Drawable topDrawable = null;
        Drawable bottomDrawable = null;

        for (int i = 0; i < indexCount; ++i) {
            int index = a.getIndex(i);

            if (index == R.styleable.BorderableViews_borders) {
                setBorders(a.getInt(index, 0));

            } else if (index == R.styleable.BorderableViews_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderColor) {
                setBorderColor(a.getColor(index, 0));

            } else if (index == R.styleable.BorderableViews_borderBottom) {
                bottomDrawable = a.getDrawable(index);
            } else if (index == R.styleable.BorderableViews_borderBottomColor) {
                bottomBorderColor = a.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderBottomSize) {
                setBorderBottomSize(a.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderTop) {
                topDrawable = a.getDrawable(index);
            } else if (index == R.styleable.BorderableViews_borderTopColor) {
                topBorderColor = a.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderTopSize) {
                setBorderTopSize(a.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderLeft) {
                leftDrawable = a.getDrawable(index);
            } else if (index == R.styleable.BorderableViews_borderLeftColor) {
                leftBorderColor = a.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderLeftSize) {
                setBorderLeftSize(a.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderRight) {
                rightDrawable = a.getDrawable(index);
            } else if (index == R.styleable.BorderableViews_borderRightColor) {
                rightBorderColor = a.getColorStateList(index);
            } else if (index == R.styleable.BorderableViews_borderRightSize) {
                setBorderRightSize(a.getDimensionPixelSize(index, 0));
            } else if (index == R.styleable.BorderableViews_borderInsidePadding) {
                insidePaddingAttr = a.getBoolean(index, insidePaddingAttr);

            } else if (index == R.styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(index, 0));

            }
        }
        // The array goes back to the shared pool here and must not be read again; the drawables
        // already pulled into locals stay usable.
        a.recycle();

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

        // Always called, even without the attribute, so updateBorderPaint runs once after flags,
        // width and colour have all been read, whatever their order in the XML.
        setBorderInsidePadding(insidePaddingAttr);


        // Badge attributes come from a second styleable, read with the same attribute set and
        // default style.
        a = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyleAttr, 0);
        indexCount = a.getIndexCount();

        for (int i = 0; i < indexCount; ++i) {
            int index = a.getIndex(i);

            if (index == R.styleable.Badge_badgePosition) {
                setBadgePostion(a.getInt(index, 0));

            } else if (index == R.styleable.Badge_badgeColor) {
                setBadgeColor(a.getColor(index, android.R.color.black));

            } else if (index == R.styleable.Badge_badgePadding) {
                setBadgePadding(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.Badge_badgeMargin) {
                setBadgeMargin(a.getDimensionPixelSize(index, 0));

            } else if (index == R.styleable.Badge_badgeRadius) {
                // A positive radius is what switches the badge on.
                setBadgeRadius(a.getDimensionPixelSize(index, 0));


            } else if (index == R.styleable.Badge_badgeResource) {
                // You can use drawable resources here

                setBadgeResource(a.getDrawable(index));

            }
        }
        a.recycle();

    }

    public void setBorderLeftSize(int size) {
        leftBorderSize = size;
        invalidate();
    }

    public void setBorderRightSize(int size) {
        rightBorderSize = size;
        invalidate();
    }

    public void setBorderTopSize(int size) {
        topBorderSize = size;
        invalidate();
    }

    public void setBorderBottomSize(int size) {
        bottomBorderSize = size;
        invalidate();
    }

    public void setBorderLeftDrawable(Drawable drawable) {
        leftBorderDrawable = drawable;
        invalidate();
    }

    public void setBorderRightDrawable(Drawable drawable) {
        rightBorderDrawable = drawable;
        invalidate();
    }

    public void setBorderTopDrawable(Drawable drawable) {
        topBorderDrawable = drawable;
        invalidate();
    }

    public void setBorderBottomDrawable(Drawable drawable) {
        bottomBorderDrawable = drawable;
        invalidate();
    }

    public void setBorderInsidePadding(boolean value) {
        insidePadding = value;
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
     * Example: flags 12 (4 | 8) turns on only the top and bottom lines. Clearing every flag leaves
     * borderPaint as it was, because updateBorderPaint then does nothing, but onDraw still draws
     * no line since each line is gated by its own flag.
     */
    public void setBorders(int flags) {
        // bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom
        hasLeftBorder = (1 & flags) != 0;

        hasRightBorder = (2 & flags) != 0;

        hasTopBorder = (4 & flags) != 0;

        hasBottomBorder = (8 & flags) != 0;
        updateBorderPaint();
    }

    /**
     * Keeps borderPaint in step with colour, width and flags, and does nothing while no side is
     * flagged. A colour of 0 or a width of 0 or less removes the paint so onDraw skips the lines.
     * Otherwise the paint is created or reused with the new colour and stroke width, and
     * setWillNotDraw(false) makes sure onDraw is called.
     */
    private void updateBorderPaint() {
        // check for on draw
        if (hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder) {

            if (borderColor == 0 || borderWidth <= 0) {

                if (borderPaint != null) {
                    borderPaint = null;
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
     * The unchanged-value check means a position of 0 is never decoded, which matches the
     * all-false initial flags. Example: 5 (1 | 4) sets both badgeAlignLeft and badgeAlignRight.
     * The new flags take effect in the next onMeasure, where badgeX and badgeY are placed.
     */
    public void setBadgePostion(int postion) {
        if (badgePosition != postion) {
            badgePosition = postion;
            // bit flags: 1 = left, 2 = top, 4 = right, 8 = bottom
            badgeAlignLeft = 1 == (postion & 1);
            badgeAlignTop = 2 == (postion & 2);
            badgeAlignRight = 4 == (postion & 4);
            badgeAlignBottom = 8 == (postion & 8);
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
            if (badgeRect == null) {
                badgeRect = new Rect();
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


    /**
     * hasBadge follows the radius, so setting 0 or a negative value hides the badge; the badge
     * position is only recomputed in onMeasure while the radius is positive.
     */
    public void setBadgeRadius(int radius) {
        if (badgeRadius != radius) {
            badgeRadius = radius;
            hasBadge = radius > 0;
            invalidate();
        }
    }

    /**
     * The colour goes into the lazily created anti-aliased paint that the badge circle is drawn
     * with.
     */
    public void setBadgeColor(int color) {
        if (badgeColor != color) {
            badgeColor = color;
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

    /**
     * super.onDraw runs first, so borders and badge are painted over the text and check mark. Each
     * line runs between the inset edges and is shortened by its end trims. Example: width 200,
     * insetLeft and insetRight 10, topPaddingLeft 5 gives a top line from x=15 to x=190 at
     * y=insetTop.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        if (borderPaint != null) {

            if (hasBottomBorder) {
                canvas.drawLine(insetLeft + bottomPaddingLeft,
                        getMeasuredHeight() - insetBottom,
                        getMeasuredWidth() - insetRight - bottomPaddingRight,
                        getMeasuredHeight() - insetBottom, borderPaint);
            }

            if (hasTopBorder) {
                canvas.drawLine(insetLeft + topPaddingLeft, insetTop,
                        getMeasuredWidth() - insetRight - topPaddingRight, insetTop, borderPaint);

            }

            if (hasLeftBorder) {
                canvas.drawLine(insetLeft, insetTop + leftPaddingTop, insetLeft,
                        getMeasuredHeight() - insetBottom - leftPaddingBottom, borderPaint);

            }

            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - insetRight, insetTop + rightPaddingTop,
                        getMeasuredWidth() - insetRight,
                        getMeasuredHeight() - insetBottom - rightPaddingBottom, borderPaint);

            }
        }


        // The left strip spans the full inset height, from insetLeft to insetLeft +
        // leftBorderSize. The colour fill is drawn first and the drawable over it; stateful
        // drawables receive the view's current drawable state before drawing, and so do the other
        // three sides.
        if (leftBorderColor != null || leftBorderDrawable != null) {

            int top = insetTop;
            int bottom = getMeasuredHeight() - insetBottom;
            int left = insetLeft;
            int right = insetLeft + leftBorderSize;

            if (leftBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top,
                        right, bottom, getColorPaint(),
                        leftBorderColor.getColorForState(getDrawableState(), leftBorderColor.getDefaultColor()));
            }

            if (leftBorderDrawable != null) {
                if (leftBorderDrawable.isStateful()) {
                    leftBorderDrawable.setState(getDrawableState());
                }
                leftBorderDrawable.setBounds(left, top, right, bottom);
                leftBorderDrawable.draw(canvas);

            }
        }

        if (rightBorderColor != null || rightBorderDrawable != null) {
            int top = insetTop;
            int bottom = getMeasuredHeight() - insetBottom;
            // Example: width 200, insetRight 8, rightBorderSize 4 gives a strip from x=188 to
            // x=192.
            int left = getMeasuredWidth() - insetRight - rightBorderSize;
            int right = getMeasuredWidth() - insetRight;

            if (rightBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top,
                        right, bottom, getColorPaint(),
                        rightBorderColor.getColorForState(getDrawableState(), rightBorderColor.getDefaultColor()));
            }

            if (rightBorderDrawable != null) {
                if (rightBorderDrawable.isStateful()) {
                    rightBorderDrawable.setState(getDrawableState());
                }
                rightBorderDrawable.setBounds(left, top, right, bottom);
                rightBorderDrawable.draw(canvas);

            }
        }

        if (topBorderColor != null || topBorderDrawable != null) {
            int top = insetTop;
            int bottom = top + topBorderSize;
            int left = insetLeft;
            int right = getMeasuredWidth() - insetRight;

            if (topBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top,
                        right, bottom, getColorPaint(),
                        topBorderColor.getColorForState(getDrawableState(), topBorderColor.getDefaultColor()));
            }

            if (topBorderDrawable != null) {
                if (topBorderDrawable.isStateful()) {
                    topBorderDrawable.setState(getDrawableState());
                }
                topBorderDrawable.setBounds(left, top, right, bottom);
                topBorderDrawable.draw(canvas);

            }
        }

        if (bottomBorderColor != null || bottomBorderDrawable != null) {
            // Example: height 100, insetBottom 0, bottomBorderSize 3 puts the strip from y=97 to
            // y=100.
            int top = getMeasuredHeight() - bottomBorderSize - insetBottom;
            int bottom = getMeasuredHeight() - insetBottom;
            int left = insetLeft;
            int right = getMeasuredWidth() - insetRight;

            if (bottomBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top,
                        right, bottom, getColorPaint(),
                        bottomBorderColor.getColorForState(getDrawableState(), bottomBorderColor.getDefaultColor()));
            }

            if (bottomBorderDrawable != null) {

                int drawableHeight = bottomBorderSize;
                // With no positive size, the drawable's own height is used instead. Example:
                // intrinsic height 6 on a height of 100 moves top to 94. The colour strip above
                // has already been drawn with the original size.
                if (bottomBorderSize <= 0 && bottomBorderDrawable.getIntrinsicHeight() > 0) {
                    drawableHeight = bottomBorderDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - drawableHeight - insetBottom;
                }

                canvas.save();

                if (bottomBorderDrawable.isStateful()) {
                    bottomBorderDrawable.setState(getDrawableState());
                }
                // The canvas is shifted so the drawable's bounds start at y=0; the nested save and
                // restore undo only this shift.
                canvas.translate(0, top);
                bottomBorderDrawable.setBounds(left, 0, right, drawableHeight);
                bottomBorderDrawable.draw(canvas);

                canvas.restore();
            }
        }


        // Matches the save before the line borders, so the badge below is drawn on the unmodified
        // canvas.
        canvas.restore();


        if (hasBadge && badgeRadius > 0) {
            if (badgeDrawable != null) {
                // A badge drawable fills a square of side badgeRadius with its top-left corner at
                // (badgeX, badgeY). The circle fallback is instead centred on that point with
                // badgeRadius as its radius.
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
    }

    /**
     * One paint shared by all four colour strips; each drawColoredRect call receives the colour
     * separately.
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

        // Runs after super.onMeasure, so padding and measured size are current when onDraw uses
        // these values.
        if (insidePadding) {
            insetLeft = getPaddingLeft();
            insetRight = getPaddingRight();
            insetTop = getPaddingTop();
            insetBottom = getPaddingBottom();

        } else {
            insetLeft = 0;
            insetRight = 0;
            insetTop = 0;
            insetBottom = 0;

        }

        // Example: position 8 (bottom) on a 200x100 view with padding 10 gives badgeX 190 and
        // badgeY 90. Position 5 (left and right) gives 10 and 10, and position 0 leaves the badge
        // at 0,0.
        if (badgeRadius > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            badgeX = 0;
            badgeY = 0;
            if (badgeAlignRight || badgeAlignLeft) {
                badgeX = badgePadding;
            } else if (badgeAlignBottom | badgeAlignTop) {
                badgeX = width - badgePadding;
            }

            if (badgeAlignLeft || badgeAlignTop) {
                badgeY = badgePadding;
            } else if (badgeAlignRight | badgeAlignBottom) {
                badgeY = height - badgePadding;
            }

        }
    }

    /**
     * These end trims apply only to the flag-driven lines; the colour and drawable strips ignore
     * them.
     */
    public void setBorderTopPaddingLeft(int dimension) {
        topPaddingLeft = dimension;
        invalidate();
    }

    public void setBorderTopPaddingRight(int dimension) {
        topPaddingRight = dimension;
        invalidate();

    }

    public void setBorderBottomPaddingLeft(int dimension) {
        bottomPaddingLeft = dimension;
        invalidate();

    }

    public void setBorderBottomPaddingRight(int dimension) {
        bottomPaddingRight = dimension;
        invalidate();

    }

    public void setBorderLeftPaddingTop(int dimension) {
        leftPaddingTop = dimension;
        invalidate();

    }

    public void setBorderLeftPaddingBottom(int dimension) {
        leftPaddingBottom = dimension;

        invalidate();

    }

    public void setBorderRightPaddingBottom(int dimension) {
        rightPaddingBottom = dimension;
        invalidate();
    }

    public void setBorderRightPaddingTop(int dimension) {
        rightPaddingTop = dimension;
        invalidate();
    }


}
