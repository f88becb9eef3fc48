/*
 * Draws decorations on top of an editable text field: stroked edge lines, colored or drawable
 * strips along each edge, and a badge that is either a filled circle or a drawable. Layout
 * attributes are read once by initAttributes, which passes them through the public setters; the
 * setters store values, rebuild the line paint where needed and invalidate. onMeasure caches the
 * edge insets and the badge point from the measured size, and onDraw reads those cached values, so
 * drawing depends on an earlier measure pass. Edges are drawn after the text in the view's own
 * frame, then the badge.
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
import android.widget.EditText;

public class BorderEditText extends EditText {

    // ///////////////////////////////
    // borders
    // ///////////////////////////////
    private boolean insidePadding;
    /**
     * Insets used by every edge drawing; filled in onMeasure from the view's padding when
     * insidePadding is true, otherwise all zero, so edges sit at the view bounds.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Stroke width and color of the edge lines; a line paint exists only while both are usable,
     * see refreshBorderPaint.
     */
    private int borderWidth;
    private int borderColor;
    /**
     * Null whenever no line should be drawn; onDraw tests it before drawing any line.
     */
    private Paint borderPaint;
    /**
     * Shared fill paint for the colored strips, made lazily by getColorPaint.
     */
    private Paint colorPaint;

    /**
     * Which edges get a stroked line, set from the bit flags given to setBorders.
     */
    private boolean hasLeftBorder;
    private boolean hasRightBorder;
    private boolean hasTopBorder;
    private boolean hasBottomBorder;

    /**
     * Thickness of the left strip in pixels; with the default 0 the strip's rect has no width.
     */
    private int leftBorderSize;
    /**
     * Optional per-state strip color, resolved against the current drawable state on each draw.
     */
    private ColorStateList leftBorderColor;
    private Drawable leftDrawable;

    private int rightBorderSize;
    private ColorStateList rightBorderColor;
    private Drawable rightDrawable;

    private int topBorderSize;
    private ColorStateList topBorderColor;
    private Drawable topDrawable;

    /**
     * Insets that shorten the top line at its two ends; they do not affect the top strip.
     */
    private int topPaddingLeft;
    private int topPaddingRight;

    private int bottomBorderSize;
    private ColorStateList bottomBorderColor;
    private Drawable bottomDrawable;

    /**
     * Same as the top pair, for the bottom line.
     */
    private int bottomPaddingLeft;
    private int bottomPaddingRight;

    private int leftPaddingTop;
    private int leftPaddingBottom;

    private int rightPaddingTop;
    private int rightPaddingBottom;


    // ///////////////////////////////
    // badges
    // ///////////////////////////////
    private boolean badgeVisible;

    private int badgePosition;
    /**
     * Edge flags decoded from the position bits; onMeasure turns them into badgeX and badgeY.
     */
    private boolean badgeAtLeft;
    private boolean badgeAtRight;
    private boolean badgeAtTop;
    private boolean badgeAtBottom;
    /**
     * Distance of the badge point from the view edges, used in onMeasure.
     */
    private int badgePadding;
    private int badgeMargin;

    private Drawable badgeDrawable;
    /**
     * Circle radius, and also the width and height of a badge drawable; 0 or less hides the badge.
     */
    private int badgeRadius;
    private int badgeColor;
    /**
     * Badge point computed in onMeasure: centre of the circle, or top-left corner of the drawable.
     */
    private int badgeX;
    private int badgeY;
    private Paint badgePaint;
    private Rect badgeRect;


    /**
     * Passes a null attribute set and skips initAttributes, so every field keeps its Java default;
     * insidePadding is false here, unlike the attribute path where it defaults to true.
     */
    public BorderEditText(Context context) {
        super(context,null);
    }

    /**
     * Reads the border and badge attributes after the base EditText has applied its own.
     */
    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public BorderEditText(Context context, AttributeSet attrs, int defStyle) {
        super( context,  attrs,  defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Loops only over the attributes actually present, so absent ones leave fields untouched. Edge
     * drawables are held in locals and applied after the first array is recycled, while the
     * per-edge colors go straight into fields without invalidating.
     */
    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        Drawable bottom = null;
        Drawable top = null;
        Drawable left = null;
        Drawable right = null;
        // Edges sit inside the padding unless the attribute says otherwise; this default applies
        // only on the attribute path.
        boolean inside = true;

        TypedArray a1 = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.BorderableViews, defStyle, 0);
        int n = a1.getIndexCount();

        for (int i = 0; i < n; ++i) {
            int attr = a1.getIndex(i);
            if (attr == AppResources.Styleable.BorderableViews_borders) {
                // Each of setBorders, setBorderWidth and setBorderColor reruns refreshBorderPaint,
                // and setBorderInsidePadding below runs it once more, so the line paint matches
                // all three values whatever order the attributes arrive in.
                setBorders(a1.getInt(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderWidth) {
                setBorderWidth(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderColor) {
                setBorderColor(a1.getColor(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderBottom) {
                bottom = a1.getDrawable(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderBottomColor) {
                bottomBorderColor = a1.getColorStateList(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderBottomSize) {
                setBorderBottomSize(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderTop) {
                top = a1.getDrawable(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderTopColor) {
                topBorderColor = a1.getColorStateList(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderTopSize) {
                setBorderTopSize(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderLeft) {
                left = a1.getDrawable(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderLeftColor) {
                leftBorderColor = a1.getColorStateList(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderLeftSize) {
                setBorderLeftSize(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderRight) {
                right = a1.getDrawable(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderRightColor) {
                rightBorderColor = a1.getColorStateList(attr);
            } else if (attr == AppResources.Styleable.BorderableViews_borderRightSize) {
                setBorderRightSize(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderInsidePadding) {
                inside = a1.getBoolean(attr, inside);
            } else if (attr == AppResources.Styleable.BorderableViews_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderTopPaddingRight) {
                setBorderTopPaddingRight(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.BorderableViews_borderRightPaddingTop) {
                setBorderRightPaddingTop(a1.getDimensionPixelSize(attr, 0));
            }
        }
        // A recycled TypedArray goes back to the pool and must not be read again; the drawables
        // were already taken out above.
        a1.recycle();

        if (top != null) {
            setBorderTopDrawable(top);
        }
        if (bottom != null) {
            setBorderBottomDrawable(bottom);
        }
        if (left != null) {
            setBorderLeftDrawable(left);
        }
        if (right != null) {
            setBorderRightDrawable(right);
        }
        // Always called, even when the attribute is absent, so insidePadding ends up true by
        // default.
        setBorderInsidePadding(inside);

        // The same variable is reused for the badge group, which is read independently of the
        // border attributes.
        a1 = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.Badge, defStyle, 0);
        n = a1.getIndexCount();

        for (int i = 0; i < n; ++i) {
            int attr = a1.getIndex(i);
            if (attr == AppResources.Styleable.Badge_badgePosition) {
                setBadgePostion(a1.getInt(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeColor) {
                setBadgeColor(a1.getColor(attr,
                        android.R.color.black));
            } else if (attr == AppResources.Styleable.Badge_badgePadding) {
                setBadgePadding(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeMargin) {
                setBadgeMargin(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeRadius) {
                setBadgeRadius(a1.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.Badge_badgeResource) {
                setBadgeResource(a1.getDrawable(attr));
            }
        }
        a1.recycle();
    }

    /**
     * Size setters only invalidate and do not request layout: strips are painted over the content
     * and do not change the text area.
     */
    public void setBorderLeftSize(int border_left_size) {
        this.leftBorderSize = border_left_size;
        invalidate();
    }

    public void setBorderRightSize(int border_right_size) {
        this.rightBorderSize = border_right_size;
        invalidate();
    }

    public void setBorderTopSize(int border_top_size) {
        this.topBorderSize = border_top_size;
        invalidate();
    }

    public void setBorderBottomSize(int border_bottom_size) {
        this.bottomBorderSize = border_bottom_size;
        invalidate();
    }

    public void setBorderLeftDrawable(Drawable border_left_drawable) {
        this.leftDrawable = border_left_drawable;
        invalidate();
    }

    public void setBorderRightDrawable(Drawable border_right_drawable) {
        this.rightDrawable = border_right_drawable;
        invalidate();
    }

    public void setBorderTopDrawable(Drawable border_top_drawable) {
        this.topDrawable = border_top_drawable;
        invalidate();
    }

    public void setBorderBottomDrawable(Drawable border_bottom_drawable) {
        this.bottomDrawable = border_bottom_drawable;
        invalidate();
    }

    /**
     * Goes through refreshBorderPaint, which at most invalidates; the new inset choice reaches the
     * cached paddings only at the next onMeasure.
     */
    public void setBorderInsidePadding(boolean border_inside_padding) {
        this.insidePadding = border_inside_padding;
        refreshBorderPaint();
    }

    public void setBorderColor(int border_color) {
        this.borderColor = border_color;
        refreshBorderPaint();
    }

    public void setBorderWidth(int border_width) {
        this.borderWidth = border_width;
        refreshBorderPaint();
    }


    // bit flags: 1 left, 2 right, 4 top, 8 bottom
    public void setBorders(int borders) {
        // Example: 12 sets top and bottom (4 + 8) and clears left and right; bits above 8 are
        // ignored.
        this.hasLeftBorder = (borders & 1) != 0;
        this.hasRightBorder = (borders & 2) != 0;
        this.hasTopBorder = (borders & 4) != 0;
        this.hasBottomBorder = (borders & 8) != 0;
        refreshBorderPaint();
    }

    /**
     * Runs only while at least one edge flag is set; with all flags clear it leaves any existing
     * paint in place, and onDraw then draws no lines because each line checks its own flag.
     */
    private void refreshBorderPaint() {
        if (hasBottomBorder || hasRightBorder || hasTopBorder
                || hasLeftBorder) {
            // A color of 0 is fully transparent, so it counts as no line, just like a width of 0
            // or less.
            if (borderColor != 0 && borderWidth > 0) {
                if (borderPaint == null) {
                    borderPaint = new Paint();
                }
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                // Lets the view call onDraw, so the lines show once a paint exists.
                setWillNotDraw(false);
                invalidate();
            } else {
                // Only acts when a paint existed, so repeated clears do not invalidate again.
                if (borderPaint != null) {
                    borderPaint = null;
                    invalidate();
                    setWillNotDraw(false);
                }
            }
        }
    }

    /**
     * @param position bit flags: 1 left, 2 right, 4 top, 8 bottom
     */
    public void setBadgePostion(int position) {
        if (badgePosition != position) {
            // Each bit is tested on its own, so a position of 5 marks both left and top.
            badgeAtLeft = 1 == (position & 1);
            badgeAtRight = 2 == (position & 2);
            badgeAtTop = 4 == (position & 4);
            badgeAtBottom = 8 == (position & 8);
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

    public void setBadgeRadius(int radius) {
        if (badgeRadius != radius) {
            badgeRadius = radius;
            // Visibility follows the radius alone; onDraw checks both, so a radius of 0 or less
            // hides the badge.
            badgeVisible = radius > 0;
            invalidate();
        }
    }

    public void setBadgeColor(int color) {
        if (badgeColor != color) {
            badgeColor = color;
            // The paint is created on demand so the circle is later filled in this color.
            getBadgePaint().setColor(badgeColor);
            invalidate();
        }
    }

    /**
     * Lazily builds the anti-aliased fill for the badge circle; setBadgeColor and onDraw share it.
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
        // The canvas arrives shifted by the text scroll; translating by the scroll offsets puts it
        // back in the view's frame so edges stay fixed while text scrolls, and the matching
        // restore undoes this before the badge.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        if (borderPaint != null) {
            if (hasBottomBorder) {
                // The bottom line runs along y = height - paddingBottom; example: width 200,
                // paddingLeft and paddingRight 8, bottomPaddingLeft 4, bottomPaddingRight 0 gives
                // x from 12 to 192. A stroke is centred on its path, so with zero padding half its
                // width lies past the view edge.
                canvas.drawLine(paddingLeft + bottomPaddingLeft,
                        getMeasuredHeight() - paddingBottom,
                        getMeasuredWidth() - paddingRight - bottomPaddingRight,
                        getMeasuredHeight() - paddingBottom, borderPaint);
            }
            if (hasTopBorder) {
                canvas.drawLine(paddingLeft + topPaddingLeft, paddingTop,
                        getMeasuredWidth() - paddingRight - topPaddingRight,
                        paddingTop, borderPaint);
            }
            // Left and right lines are vertical at the padded edge, shortened by their own top and
            // bottom insets.
            if (hasLeftBorder) {
                canvas.drawLine(paddingLeft, paddingTop + leftPaddingTop,
                        paddingLeft, getMeasuredHeight() - paddingBottom
                                - leftPaddingBottom, borderPaint);
            }
            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop
                                + rightPaddingTop,
                        getMeasuredWidth() - paddingRight,
                        getMeasuredHeight() - paddingBottom - rightPaddingBottom,
                        borderPaint);
            }
        }

        // Each strip paints its color first and its drawable on top, both in the same rect; either
        // may be absent.
        if (leftBorderColor != null || leftDrawable != null) {
            // The left strip spans the full padded height and is leftBorderSize wide from the
            // padded left edge.
            int left = paddingLeft;
            int top = paddingTop;
            int right = paddingLeft + leftBorderSize;
            int bottom = getMeasuredHeight() - paddingBottom;
            // draw color
            if (leftBorderColor != null) {
                // Picks the color for the view's current state, such as focused or pressed,
                // falling back to the default color.
                BorderDrawer.drawColoredRect(canvas,left,top,right,bottom,getColorPaint(),leftBorderColor.getColorForState(
                                getDrawableState(), leftBorderColor.getDefaultColor()));
            }
            // draw drawable
            if (leftDrawable != null) {
                // Copying the view's state lets selector drawables follow focus and press.
                if (leftDrawable.isStateful()) {
                    leftDrawable.setState(getDrawableState());
                }
                leftDrawable.setBounds(left, top, right, bottom);
                leftDrawable.draw(canvas);
            }
        }
        if (rightBorderColor != null || rightDrawable != null) {
            // The right strip grows inward from the padded right edge by rightBorderSize.
            int left = getMeasuredWidth() - paddingRight - rightBorderSize;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            // draw color
            if (rightBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas,left,top,right,bottom,getColorPaint(),rightBorderColor.getColorForState(
                        getDrawableState(), rightBorderColor.getDefaultColor()));
            }
            // draw drawable
            if (rightDrawable != null) {
                if (rightDrawable.isStateful()) {
                    rightDrawable.setState(getDrawableState());
                }
                rightDrawable.setBounds(left, top, right, bottom);
                rightDrawable.draw(canvas);
            }
        }
        if (topBorderColor != null || topDrawable != null) {
            int left = paddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            // The top strip grows downward from the padded top by topBorderSize.
            int bottom = paddingTop + topBorderSize;
            // draw color
            if (topBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),
                        topBorderColor.getColorForState(
                                getDrawableState(),
                                topBorderColor.getDefaultColor()));
            }
            // draw drawable
            if (topDrawable != null) {
                if (topDrawable.isStateful()) {
                    topDrawable.setState(getDrawableState());
                }
                topDrawable.setBounds(left, top, right, bottom);
                topDrawable.draw(canvas);
            }
        }
        if (bottomBorderColor != null || bottomDrawable != null) {
            int left = paddingLeft;
            // The bottom strip grows upward from the padded bottom edge by bottomBorderSize.
            int top = getMeasuredHeight() - bottomBorderSize - paddingBottom;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            // draw color
            if (bottomBorderColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),
                        bottomBorderColor.getColorForState(
                                getDrawableState(),
                                bottomBorderColor.getDefaultColor()));
            }
            // draw drawable
            if (bottomDrawable != null) {
                int border_size = bottomBorderSize;
                // With no size set, the bottom drawable falls back to its intrinsic height;
                // example: height 100, paddingBottom 0, size 0, intrinsic height 4 gives top 96
                // and a 4 pixel band. The colored rect above used the unchanged top, so with size
                // 0 it has no height.
                if (border_size <= 0 && bottomDrawable.getIntrinsicHeight() > 0) {
                    border_size = bottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - bottomDrawable.getIntrinsicHeight()
                            - paddingBottom;
                }
                canvas.save();
                if (bottomDrawable.isStateful()) {
                    bottomDrawable.setState(getDrawableState());
                }
                // Drawing at a translated origin with bounds from 0 to border_size places the band
                // at top to top + border_size; the nested save and restore keep the shift from
                // reaching later drawing.
                canvas.translate(0, top);
                bottomDrawable.setBounds(left, 0, right,
                        border_size);
                bottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Drops the scroll translation, so the badge below uses the canvas's scrolled coordinates
        // and moves with the text, unlike the edges.
        canvas.restore();

        if (badgeVisible && badgeRadius > 0) {
            if (badgeDrawable != null) {
                // The drawable's top-left corner sits at the badge point with a side of
                // badgeRadius, whereas the circle is centred there.
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
    }

    /**
     * Lazily creates the plain fill paint handed to BorderDrawer for every strip.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }
        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured width and height are valid only after the base measure, and onDraw uses them
        // for every edge.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paddings are cached here, so drawing uses the padding from the last measure rather than
        // the padding at draw time.
        if (insidePadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        } else {
            paddingLeft = 0;
            paddingRight = 0;
            paddingBottom = 0;
            paddingTop = 0;
        }
        // The badge point is recomputed only while a radius is set; otherwise the previous values
        // stay.
        if (badgeRadius > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Left or top puts x at badgePadding, bottom or right at width - badgePadding, none at
            // 0; y takes badgePadding for left or right, height - badgePadding for top or bottom.
            // Example: position 2 with width 120, height 40, padding 6 gives x 114, y 6.
            badgeX = badgeAtTop | badgeAtLeft ? badgePadding : (badgeAtBottom | badgeAtRight ? width - badgePadding : 0);
            badgeY = badgeAtLeft | badgeAtRight ? badgePadding : (badgeAtTop | badgeAtBottom ? height - badgePadding : 0);
        }
    }

    /**
     * Sets the inset of the top border line on its left side.
     *
     * @param border_top_padding_left the padding
     */
    public void setBorderTopPaddingLeft(int border_top_padding_left) {
        // Moves the start of the top line right from paddingLeft; the top strip ignores it.
        this.topPaddingLeft = border_top_padding_left;
        invalidate();
    }

    /**
     * Sets the inset of the top border line on its right side.
     *
     * @param border_top_padding_right the padding
     */
    public void setBorderTopPaddingRight(int border_top_padding_right) {
        this.topPaddingRight = border_top_padding_right;
        invalidate();
    }

    /**
     * Sets the inset of the bottom border line on its left side.
     *
     * @param border_bottom_padding_left the padding
     */
    public void setBorderBottomPaddingLeft(int border_bottom_padding_left) {
        // Moves the start of the bottom line right; the bottom strip and drawable ignore it.
        this.bottomPaddingLeft = border_bottom_padding_left;
        invalidate();
    }

    /**
     * Sets the inset of the bottom border line on its right side.
     *
     * @param border_bottom_padding_right the padding
     */
    public void setBorderBottomPaddingRight(int border_bottom_padding_right) {
        this.bottomPaddingRight = border_bottom_padding_right;
        invalidate();
    }

    /**
     * Sets the inset of the left border line on its top side.
     *
     * @param border_left_padding_top the padding
     */
    public void setBorderLeftPaddingTop(int border_left_padding_top) {
        // Moves the start of the left line down from paddingTop; the left strip still spans the
        // full padded height.
        this.leftPaddingTop = border_left_padding_top;
        invalidate();
    }

    /**
     * Sets the inset of the left border line on its bottom side.
     *
     * @param border_left_padding_bottom the padding
     */
    public void setBorderLeftPaddingBottom(int border_left_padding_bottom) {
        this.leftPaddingBottom = border_left_padding_bottom;
        invalidate();
    }

    /**
     * Sets the inset of the right border line on its bottom side.
     *
     * @param border_right_padding_bottom the padding
     */
    public void setBorderRightPaddingBottom(int border_right_padding_bottom) {
        this.rightPaddingBottom = border_right_padding_bottom;
        invalidate();
    }

    /**
     * Sets the inset of the right border line on its top side.
     *
     * @param border_right_padding_top the padding
     */
    public void setBorderRightPaddingTop(int border_right_padding_top) {
        this.rightPaddingTop = border_right_padding_top;
        invalidate();
    }


}
