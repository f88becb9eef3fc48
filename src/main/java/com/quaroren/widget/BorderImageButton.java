/*
 * Draws an ImageButton with optional extra decoration on top of the normal image: thin line
 * borders on any of the four edges, filled or drawable edge bands, a small badge (circle or
 * drawable) and a short hint text. Attributes from the Border, Badge and Hint styleable groups are
 * read once in parseAttributes and routed through the public setters, which store state and call
 * invalidate. onMeasure then snapshots the padding (or zeros) and computes badge and hint
 * coordinates. onDraw reads all of that state and paints after the superclass has drawn the image.
 * Because coordinates are only computed during measure, position and padding changes for the badge
 * and hint take effect from the next measure pass.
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
import android.widget.ImageButton;
import com.quaroren.res.ResourceIds;

public class BorderImageButton extends ImageButton {
    /**
     * Edge switches decoded from the setBorders bit mask; they gate only the thin lines drawn with
     * borderPaint, not the coloured or drawable bands.
     */
    private boolean borderBottomEnabled;
    private boolean borderLeftEnabled;
    private boolean borderRightEnabled;
    private boolean borderTopEnabled;
    /**
     * Optional drawable bands per edge, each drawn in the rectangle whose thickness is the
     * matching size field. That size stays 0 unless set, which gives the band zero thickness,
     * except on the bottom edge, which falls back to the drawable's intrinsic height.
     */
    private Drawable borderLeftDrawable;
    private int borderLeftSize;
    private Drawable borderTopDrawable;
    private int borderTopSize;
    private Drawable borderRightDrawable;
    private int borderRightSize;
    private Drawable borderBottomDrawable;
    private int borderBottomSize;
    /**
     * When true, onMeasure copies the view's padding into paddingLeft..paddingBottom so every
     * border sits inside the padding; when false those offsets are zero and borders hug the view
     * edges.
     */
    private boolean borderInsidePadding;
    /**
     * Colour and width of the line borders; refreshBorderPaint treats a zero colour or a
     * non-positive width as no line borders.
     */
    private int borderColor;
    /**
     * Per-edge colour lists for the filled bands, resolved against getDrawableState() on each draw
     * so a band can change colour with pressed or focused state.
     */
    private ColorStateList borderLeftColor;
    private ColorStateList borderTopColor;
    private ColorStateList borderRightColor;
    private ColorStateList borderBottomColor;
    private int borderWidth;
    /**
     * Null whenever line borders are off; onDraw then skips all four lines.
     */
    private Paint borderPaint;
    /**
     * Lazily created and reused by every coloured band, each draw passing its own colour.
     */
    private Paint colorPaint;
    /**
     * Padding snapshot taken in onMeasure; onDraw reads these rather than the live padding, so a
     * padding change shows up only after the next measure.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Per-edge insets that shorten a line border at its ends, e.g. borderTopPaddingLeft moves the
     * start of the top line right by that many pixels.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingTop;
    private int borderRightPaddingBottom;

    private boolean badgeVisible;
    private boolean badgeAtTop;
    private boolean badgeAtRight;
    private boolean badgeAtBottom;
    private boolean badgeAtLeft;
    private int badgePosition;
    private int badgeColor;
    private int badgePadding;
    private int badgeMargin;
    /**
     * When non-null the badge is this drawable instead of a filled circle.
     */
    private Drawable badgeDrawable;
    private int badgeRadius;
    /**
     * Badge anchor computed in onMeasure: the circle's centre, or the drawable's top-left corner.
     */
    private int badgeX;
    private int badgeY;
    private Paint badgePaint;
    private Rect badgeBounds;
    /**
     * Extra vertical shifts applied directly to badgeY by their setters, only for left or right
     * badges.
     */
    private int badgePaddingTopSub;
    private int badgePaddingTopAdd;

    private boolean hintVisible;
    private boolean hintAtLeft;
    private boolean hintAtRight;
    private boolean hintAtTop;
    private boolean hintAtBottom;
    private int hintPosition;
    private int hintColor;
    private int hintPadding;
    private int hintMargin;
    private int hintResource;
    private int hintRadius;
    /**
     * Text baseline origin for the hint, computed in onMeasure with the same rules as the badge
     * position.
     */
    private int hintX;
    private int hintY;
    private Paint hintPaint;
    private Rect hintBounds;
    private int hintWidth;
    /**
     * The hint shows only while this is non-null and hintRadius is positive.
     */
    private String hintText;
    private float hintTextSize;

    /**
     * Passes a null attribute set and skips parseAttributes, so every decoration stays off until
     * setters are called.
     */
    public BorderImageButton(Context context) {
        super(context, null);
    }

    public BorderImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs, 0);
    }

    public BorderImageButton(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads three styleable groups in turn (Border, Badge, Hint), each with its own TypedArray
     * that is recycled before the next is obtained. The loops walk getIndexCount and getIndex, so
     * only attributes present in the XML or style are visited; absent ones never reach a setter
     * and keep their defaults.
     */
    private void parseAttributes(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        // Edge drawables are collected here and applied only after the loop, and only when
        // non-null, so an absent attribute never clears a drawable.
        Drawable borderTopDrawable = null;
        Drawable borderBottomDrawable = null;
        Drawable borderLeftDrawable = null;
        Drawable borderRightDrawable = null;
        // Defaults to true and is applied below whether or not the attribute was present.
        boolean borderInsidePadding = true;
        TypedArray array = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableIds.Border, defStyleAttr, 0);
        final int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            final int attr = array.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Border_border) {
                setBorders(array.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderWidth) {
                // Dimension attributes arrive as whole pixels from getDimensionPixelSize, with 0
                // as the fallback.
                setBorderWidth(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderColor) {
                setBorderColor(array.getColor(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderInsidePadding) {
                borderInsidePadding = array.getBoolean(attr, borderInsidePadding);
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableLeft) {
                borderLeftDrawable = array.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftColor) {
                this.borderLeftColor = array.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftWidth) {
                setBorderLeftSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableRight) {
                borderRightDrawable = array.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightColor) {
                this.borderRightColor = array.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightWidth) {
                setBorderRightSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableTop) {
                borderTopDrawable = array.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopColor) {
                this.borderTopColor = array.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopWidth) {
                setBorderTopSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
                borderBottomDrawable = array.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor) {
                this.borderBottomColor = array.getColorStateList(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomSize) {
                setBorderBottomSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(array.getDimensionPixelSize(attr, 0));
            }
        }
        // The TypedArray must not be read after recycle, which is why the drawables were pulled
        // into locals inside the loop.
        array.recycle();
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
        // Always called last in the Border group, so refreshBorderPaint runs with the final border
        // bits, colour and width whatever order the attributes were listed in. Example: if
        // borderWidth is visited before border, the early refresh returns because no edge is on
        // yet, and this call builds the paint.
        setBorderInsidePadding(borderInsidePadding);
        // Reuses the array variable for the Badge group; the previous array was already recycled.
        array = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableIds.Badge, defStyleAttr, 0);
        final int badgeCount = array.getIndexCount();
        for (int i = 0; i < badgeCount; i++) {
            final int attr = array.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Badge_badgePosition) {
                setBadgePostion(array.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeColor) {
                setBadgeColor(array.getColor(attr, android.R.color.black));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePadding) {
                setBadgePadding(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin) {
                setBadgeMargin(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius) {
                setBadgeRadius(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeResource) {
                // The badge resource is read as a Drawable, unlike the hint resource below, which
                // is kept as a raw resource id.
                setBadgeResource(array.getDrawable(attr));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePaddingTopAdd) {
                setBadgePaddingTopAdd(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePaddingTopSub) {
                setBadgePaddingTopSub(array.getDimensionPixelSize(attr, 0));
            }
        }
        array.recycle();
        array = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableIds.Hint, defStyleAttr, 0);
        final int hintCount = array.getIndexCount();
        for (int i = 0; i < hintCount; i++) {
            final int attr = array.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Hint_hintPosition) {
                setHintPostion(array.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintColor) {
                setHintColor(array.getColor(attr, android.R.color.black));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintPadding) {
                setHintPadding(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintMargin) {
                setHintMargin(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintRadius) {
                setHintRadius(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintResource) {
                setHintResource(array.getResourceId(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintText) {
                setHintText(array.getString(ResourceIds.StyleableIds.Hint_hintText));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintTextSize) {
                // The int pixel size widens to the float parameter of setHintTextSize.
                setHintTextSize(array.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Hint_hintWidth) {
                setHintWidth(array.getDimensionPixelSize(attr, 0));
            }
        }
        array.recycle();
    }

    /**
     * Edge size setters only store and redraw; the size is that edge's band thickness in pixels,
     * used in onDraw.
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
     * Unlike the size setters, these go through refreshBorderPaint, which rebuilds or drops the
     * line paint. A change to the inside-padding flag moves the lines only after the next
     * onMeasure refreshes the padding snapshot.
     */
    public void setBorderInsidePadding(boolean insidePadding) {
        this.borderInsidePadding = insidePadding;
        refreshBorderPaint();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        refreshBorderPaint();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        refreshBorderPaint();
    }

    /**
     * the Border that will be displayed, as a bit mask:
     * 1 left, 2 right, 4 top, 8 bottom
     *
     * @param borders the border bits
     */
    public void setBorders(int borders) {
        // Example: borders = 5 (binary 0101) turns on left and top; only the low four bits are
        // looked at.
        this.borderLeftEnabled = (borders & 1) != 0;
        this.borderRightEnabled = (borders & 2) != 0;
        this.borderTopEnabled = (borders & 4) != 0;
        this.borderBottomEnabled = (borders & 8) != 0;
        refreshBorderPaint();
    }

    /**
     * Keeps borderPaint in line with the current colour, width and edge bits. With no edge enabled
     * it returns at once and leaves any existing paint as it is.
     */
    private void refreshBorderPaint() {
        boolean border = borderBottomEnabled || borderRightEnabled
                || borderTopEnabled || borderLeftEnabled;
        if (!border) {
            return;
        }
        // A zero colour or a non-positive width turns the line borders off. The paint is dropped,
        // but only if a paint existed before. If no paint was ever created, nothing is
        // invalidated.
        if (borderColor == 0 || borderWidth <= 0) {
            if (borderPaint != null) {
                borderPaint = null;
                invalidate();
                setWillNotDraw(false);
            }
            return;
        }
        // One Paint is reused across calls, so colour and width updates change it in place.
        if (borderPaint == null) {
            borderPaint = new Paint();
        }
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // Clears the will-not-draw flag so the framework calls onDraw for the lines.
        setWillNotDraw(false);
        invalidate();
    }

    /**
     * Decodes the same bits as setBorders (1 left, 2 right, 4 top, 8 bottom) into four flags;
     * several can be set at once, e.g. 9 sets left and bottom. The coordinates themselves are only
     * recomputed in onMeasure.
     */
    public void setBadgePostion(int position) {
        if (badgePosition != position) {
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

    /**
     * Allocates badgeBounds lazily on the first change.
     */
    public void setBadgeMargin(int margin) {
        if (badgeMargin != margin) {
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }
            badgeMargin = margin;
            invalidate();
        }
    }

    public void setBadgeResource(Drawable resource) {
        if (badgeDrawable != resource) {
            badgeDrawable = resource;
            invalidate();
        }
    }

    /**
     * A positive radius both sizes the badge and makes it visible; 0 or less hides it, and
     * onMeasure skips badge placement.
     */
    public void setBadgeRadius(int rizdus) {
        if (badgeRadius != rizdus) {
            badgeRadius = rizdus;
            badgeVisible = rizdus > 0;
            invalidate();
        }
    }

    /**
     * The badge paint is created on the first colour change. If the colour never changes from 0,
     * onDraw still gets a fresh anti-aliased paint from getBadgePaint with Paint's default colour.
     */
    public void setBadgeColor(int color) {
        if (this.badgeColor != color) {
            this.badgeColor = color;
            Paint paint = getBadgePaint();
            paint.setColor(badgeColor);
            invalidate();
        }
    }

    /**
     * Lazily creates one anti-aliased paint shared by every badge draw.
     */
    private Paint getBadgePaint() {
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decorations are drawn after the superclass, so they appear on top of the button's
        // background and image.
        super.onDraw(canvas);

        // Save and restore wrap the border section; the bottom drawable adds its own nested save
        // because it translates the canvas.
        canvas.save();
        // Each line runs along the inner edge given by the padding snapshot and is shortened at
        // both ends by that edge's insets. Example: width 100, paddingLeft 4, paddingRight 6,
        // borderTopPaddingLeft 10 and borderTopPaddingRight 0 give a top line from x=14 to x=94 at
        // y=paddingTop.
        if (borderPaint != null) {
            if (this.borderBottomEnabled) {
                canvas.drawLine(
                        paddingLeft + borderBottomPaddingLeft,
                        getMeasuredHeight() - paddingBottom,
                        getMeasuredWidth() - paddingRight
                                - borderBottomPaddingRight,
                        getMeasuredHeight() - paddingBottom,
                        borderPaint
                );
            }
            if (this.borderTopEnabled) {
                canvas.drawLine(
                        paddingLeft + borderTopPaddingLeft,
                        paddingTop,
                        getMeasuredWidth() - paddingRight
                                - borderTopPaddingRight,
                        paddingTop, borderPaint
                );
            }
            if (this.borderLeftEnabled) {
                canvas.drawLine(
                        paddingLeft,
                        paddingTop + borderLeftPaddingTop,
                        paddingLeft,
                        getMeasuredHeight() - paddingBottom
                                - borderLeftPaddingBottom, borderPaint
                );
            }
            if (this.borderRightEnabled) {
                canvas.drawLine(
                        getMeasuredWidth() - paddingRight,
                        paddingTop + borderRightPaddingTop,
                        getMeasuredWidth() - paddingRight,
                        getMeasuredHeight() - paddingBottom
                                - borderRightPaddingBottom, borderPaint
                );
            }
        }
        // The left band spans from paddingLeft to paddingLeft + borderLeftSize across the full
        // inner height. The colour fill goes down first, then the drawable, if any, on top of it
        // in the same rectangle.
        if (borderLeftColor != null || borderLeftDrawable != null) {
            int left = paddingLeft;
            int top = paddingTop;
            int right = paddingLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - paddingBottom;
            if (borderLeftColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
                        getColorPaint(), borderLeftColor.getColorForState(
                                getDrawableState(),
                                borderLeftColor.getDefaultColor()));
            }
            if (borderLeftDrawable != null) {
                // Stateful drawables get the view's current drawable state before each draw, so
                // their look follows pressed, focused and similar states.
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }
        // Mirrors the left band against the right inner edge. Example: width 100, paddingRight 6
        // and borderRightSize 3 give a band from x=91 to x=94.
        if (borderRightColor != null || borderRightDrawable != null) {
            int left = getMeasuredWidth() - paddingRight
                    - borderRightSize;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            if (borderRightColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
                        getColorPaint(), borderRightColor.getColorForState(
                                getDrawableState(),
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
        // The top band spans the full inner width and reaches down borderTopSize pixels from
        // paddingTop.
        if (borderTopColor != null || borderTopDrawable != null) {
            int left = paddingLeft;
            int top = paddingTop;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = paddingTop + borderTopSize;
            if (borderTopColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
                        getColorPaint(),
                        borderTopColor.getColorForState(getDrawableState(),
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
        // The bottom band ends at the inner bottom edge and extends borderBottomSize pixels
        // upward.
        if (borderBottomColor != null || borderBottomDrawable != null) {
            int left = paddingLeft;
            int top = getMeasuredHeight() - borderBottomSize
                    - paddingBottom;
            int right = getMeasuredWidth() - paddingRight;
            int bottom = getMeasuredHeight() - paddingBottom;
            if (borderBottomColor != null) {
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom,
                        getColorPaint(), borderBottomColor.getColorForState(
                                getDrawableState(),
                                borderBottomColor.getDefaultColor()));
            }
            if (borderBottomDrawable != null) {
                // Example: height 100, paddingBottom 8, borderBottomSize 0 and intrinsic height 4
                // make height 4 and top 88, so the drawable fills rows 88 to 92. If both the size
                // and the intrinsic height are non-positive, the bounds have no height.
                int height = borderBottomSize;
                // without an explicit size, fall back to the drawable's own height
                if (height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    height = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - height  - paddingBottom;
                }
                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // After the canvas is translated to top, the drawable is laid out from y=0, so its
                // bounds carry only the height; the nested restore undoes the translation.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, height);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // The badge and hint are drawn after this restore, on the unmodified canvas.
        canvas.restore();
        if (badgeVisible && badgeRadius > 0) {
            // A drawable badge uses badgeRadius as its side length, with (badgeX, badgeY) as its
            // top-left corner. The circle uses the same point as its centre and badgeRadius as its
            // radius, so switching between the two shifts the badge.
            if (badgeDrawable != null) {
                badgeDrawable.setBounds(badgeX, badgeY,
                        badgeX + badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
            }
        }
        // hintRadius only gates drawing here; the text is placed with its baseline at (hintX,
        // hintY), using the hint paint's colour and text size.
        if (hintVisible && hintRadius > 0) {
            canvas.drawText(hintText, hintX, hintY, getHintPaint());
        }
    }

    /**
     * Lazily created paint shared by all four coloured bands.
     */
    private Paint getColorPaint() {
        if (this.colorPaint == null) {
            this.colorPaint = new Paint();
        }
        return this.colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Superclass measurement must run first so that getMeasuredWidth and getMeasuredHeight
        // below hold this pass's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (borderInsidePadding) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        } else {
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        }

        // Traced for a right badge (position 2) in a 120 by 80 view with badgePadding 10: x takes
        // the bottom-or-right branch, giving 110, and y takes the left-or-right branch, giving 10,
        // so the anchor is (110, 10). With no position bits set, both stay 0. The
        // non-short-circuit | in the else branches evaluates both flags but gives the same result
        // as ||.
        if (badgeRadius > 0) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (badgeAtTop || badgeAtLeft) {
                x = badgePadding;
            } else if (badgeAtBottom | badgeAtRight) {
                x = width - badgePadding;
            }

            if (badgeAtLeft || badgeAtRight) {
                y = badgePadding;
            } else if (badgeAtTop | badgeAtBottom) {
                y = height - badgePadding;
            }
            // These assignments overwrite any shift made earlier by setBadgePaddingTopAdd or
            // setBadgePaddingTopSub.
            badgeX = x;
            badgeY = y;
        }

        // Same placement rules as the badge, driven by the hint flags and hintPadding; skipped
        // while hintRadius is 0 or less.
        if (hintRadius > 0) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (hintAtTop || hintAtLeft) {
                x = hintPadding;
            } else if (hintAtBottom | hintAtRight) {
                x = width - hintPadding;
            }

            if (hintAtLeft || hintAtRight) {
                y = hintPadding;
            } else if (hintAtTop | hintAtBottom) {
                y = height - hintPadding;
            }
            hintX = x;
            hintY = y;
        }
    }

    /**
     * Decodes the same 1/2/4/8 bit layout as the badge position; the hint moves only at the next
     * measure.
     */
    public void setHintPostion(int position) {
        if (hintPosition != position) {
            hintAtLeft = 1 == (position & 1);
            hintAtRight = 2 == (position & 2);
            hintAtTop = 4 == (position & 4);
            hintAtBottom = 8 == (position & 8);

            invalidate();
        }
    }

    public void setHintPadding(int padding) {
        if (hintPadding != padding) {
            hintPadding = padding;
            invalidate();
        }
    }

    /**
     * Allocates hintBounds lazily on the first change.
     */
    public void setHintMargin(int margin) {
        if (hintMargin != margin) {
            if (hintBounds == null) {
                hintBounds = new Rect();
            }
            hintMargin = margin;
            invalidate();
        }
    }

    /**
     * Keeps the raw resource id; it is not resolved to a drawable here.
     */
    public void setHintResource(int resource) {
        if (hintResource != resource) {
            hintResource = resource;
            invalidate();
        }
    }

    /**
     * hintRadius must be positive for onMeasure to place the hint and for onDraw to draw it.
     */
    public void setHintRadius(int radius) {
        if (hintRadius != radius) {
            hintRadius = radius;
            invalidate();
        }
    }

    public void setHintColor(int color) {
        if (this.hintColor != color) {
            this.hintColor = color;
            Paint paint = getHintPaint();
            paint.setColor(hintColor);
            invalidate();
        }
    }

    /**
     * Lazily creates one anti-aliased paint that carries the hint's colour, stroke width and text
     * size.
     */
    private Paint getHintPaint() {
        if (hintPaint == null) {
            hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return hintPaint;
    }

    /**
     * Compares by reference, so an equal string in a different object is still stored and triggers
     * a redraw; null hides the hint.
     */
    public void setHintText(String hintText) {
        if (this.hintText != hintText) {
            this.hintText = hintText;
            hintVisible = hintText != null;
            invalidate();
        }
    }

    /**
     * Stores the width and applies it as the hint paint's stroke width.
     */
    public void setHintWidth(int hintWidth) {
        if (this.hintWidth != hintWidth) {
            this.hintWidth = hintWidth;
            final Paint paint = getHintPaint();
            paint.setStrokeWidth(hintWidth);
            invalidate();
        }
    }

    /**
     * Changes the hint paint's text size in pixels; onDraw uses it at once, though the position is
     * still the one from the last measure.
     */
    public void setHintTextSize(float hintTextSize) {
        if (this.hintTextSize != hintTextSize) {
            this.hintTextSize = hintTextSize;
            getHintPaint().setTextSize(this.hintTextSize);
            invalidate();
        }
    }


    /**
     * Moves the current badgeY up by value pixels, but only for a left or right badge; for other
     * positions the value is just stored. Example: badgeY 10 and value 3 give 7.
     */
    public void setBadgePaddingTopAdd(int value) {
        if(this.badgePaddingTopAdd != value) {
            this.badgePaddingTopAdd = value;
            if(badgeAtLeft || badgeAtRight) {
                this.badgeY -= this.badgePaddingTopAdd;
                invalidate();
            }
        }
    }

    /**
     * Moves the current badgeY down by value pixels for a left or right badge, e.g. 10 with value
     * 3 gives 13. As with the Add variant, the next onMeasure recomputes badgeY from badgePadding.
     */
    public void setBadgePaddingTopSub(int value) {
        if(this.badgePaddingTopSub != value) {
            this.badgePaddingTopSub = value;
            if(badgeAtLeft || badgeAtRight) {
                this.badgeY += value;
                invalidate();
            }
        }
    }
    /**
     * Inset setters for line borders; each only stores the pixel value and redraws, and onDraw
     * applies it at the matching end of that edge's line.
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
