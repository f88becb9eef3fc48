/*
 * Extends the platform TextView to paint extra decorations over its text: straight border lines
 * per side, border drawables per side, a rounded outline and a badge drawn as a circle or a
 * drawable. XML attributes are read once in the three-argument constructor through the Border and
 * Corners styleables and routed into the public setters, which store values and then call
 * invalidate or updateBorderPaint. onMeasure derives the content insets and badge anchor that
 * onDraw later reads, so changes to padding or badge position appear only after a measure pass.
 * borderPaint is created by updateBorderPaint only when at least one side flag is on and the color
 * is non-transparent with a positive width. onDraw uses that paint for straight side lines, or,
 * when any corner flag is set, for one rounded-rect outline instead.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.quaroren.res.R;

/**
 * 继承自TextView，支持文本框边框、角这2种装饰效果
 */
public class TextView extends android.widget.TextView {
    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    private Drawable borderTopDrawable;
    private Drawable borderBottomDrawable;
    private ColorStateList borderLeftColor;
    private ColorStateList borderRightColor;
    private ColorStateList borderTopColor;
    private ColorStateList borderBottomColor;
    /**
     * Defaults to white; the rounded-outline branch in onDraw rewrites a white value to 0xffeeeeee
     * in this field.
     */
    private int borderColor = Color.WHITE;
    /**
     * Base stroke width for every border line; a positive per-side size replaces it for that side
     * only, and onDraw restores it after each side is drawn.
     */
    private int borderWidth;
    /**
     * Per-side sizes: a positive value overrides borderWidth for that side's line and also sets
     * the thickness of that side's border drawable, so zero leaves the drawable with no height or
     * width.
     */
    private int borderTopSize;
    private int borderBottomSize;
    private int borderLeftSize;
    private int borderRightSize;
    private boolean leftBorderEnabled;
    private boolean rightBorderEnabled;
    private boolean topBorderEnabled;
    private boolean bottomBorderEnabled;
    /**
     * When true, onMeasure sets the content insets to the view padding so lines and drawables sit
     * inside it; when false they run along the view edges.
     */
    private boolean borderInsidePadding;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingBottom;
    private int borderRightPaddingTop;
    /**
     * Insets from each view edge, refreshed in onMeasure and read by onDraw as the frame for every
     * border line and drawable.
     */
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;
    private Paint borderPaint;
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private RectF clipRect;
    private Path clipPath;
    private Paint colorPaint;
    /**
     * Null until a corner setter or corner attribute runs; hasRoundedCorners treats null as no
     * rounding.
     */
    private CornerState cornerState;
    /**
     * Set only by setBadgeRadius and true while the radius is positive.
     */
    private boolean badgeVisible; // badge
    private Drawable badgeDrawable;
    private Paint badgePaint;
    private int badgePosition;
    private boolean badgeAlignLeft;
    private int badgeMargin;
    private boolean badgeAlignRight;
    private boolean badgeAlignTop;
    private boolean badgeAlignBottom;
    private int badgeRadius;
    private int badgePadding;
    private int badgeColor;
    /**
     * Badge anchor computed in onMeasure from the align flags and badgePadding: the circle's
     * center, or the badge drawable's top-left corner.
     */
    private int badgeX;
    private Rect badgeBounds;
    private int badgeY;

    public TextView(Context context) {
        // Passes no attributes and skips initAttributes, so no XML values are read and
        // borderInsidePadding stays false, unlike the inflated path where it defaults to true.
        super(context, null);
    }

    public TextView(Context context, AttributeSet attrs) {
        // Delegates with the platform textViewStyle, so the Border and Corners attributes are
        // resolved against the same default style attribute as the text styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        readBorderAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 获取自定义的xml属性(border)
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readBorderAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // getIndexCount and getIndex walk only the attributes that actually have values, so absent
        // attributes leave fields at their Java defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Border, defStyleAttr, 0);
        int n = a.getIndexCount();
        // Drawables are collected into locals and applied after the loop and recycle, so each side
        // setter runs once with the final drawable.
        Drawable drawableRight = null;
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableBottom = null;
        // True when the attribute is absent; the value is applied unconditionally after the loop.
        boolean borderInsidePadding = true;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.Border_border) {
                int border = a.getInt(attr, 0);
                // Bit mask: 1 left, 2 right, 4 top, 8 bottom; for example 12 enables only the top
                // and bottom lines.
                setBorders(border);
            } else if (attr == R.styleable.Border_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderColor) {
                int color = a.getColor(attr, 0);
                setBorderColor(color);
            } else if (attr == R.styleable.Border_borderDrawableBottom) {
                drawableBottom = a.getDrawable(attr);
            } else if (attr == R.styleable.Border_borderBottomColor) {
                // onDraw uses only the default color of these lists, so pressed or focused states
                // do not change the line color.
                borderBottomColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.Border_borderBottomSize) {
                setBorderBottomSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderDrawableTop) {
                drawableTop = a.getDrawable(attr);
            } else if (attr == R.styleable.Border_borderTopColor) {
                borderTopColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.Border_borderTopWidth) {
                setBorderTopSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderDrawableLeft) {
                drawableLeft = a.getDrawable(attr);
            } else if (attr == R.styleable.Border_borderLeftColor) {
                borderLeftColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.Border_borderLeftWidth) {
                setBorderLeftSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderDrawableRight) {
                drawableRight = a.getDrawable(attr);
            } else if (attr == R.styleable.Border_borderRightColor) {
                borderRightColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.Border_borderRightWidth) {
                setBorderRightSize(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderInsidePadding) {
                borderInsidePadding = a.getBoolean(attr, borderInsidePadding);
            } else if (attr == R.styleable.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(attr, 0));
            }
        }
        a.recycle();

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

        // Besides storing the flag, this reruns updateBorderPaint after every border value is in,
        // so the paint reflects the final color, width and side flags regardless of the order the
        // attributes were visited.
        setBorderInsidePadding(borderInsidePadding);

        // Corner attributes are read last; their borderColor and borderWidth go through the same
        // setters and therefore override the Border values.
        readCornerAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 获取自定义的xml属性（corner）
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readCornerAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Corners, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.Corners_corners) {
                setCorner(a.getInt(attr, -1));
            } else if (attr == R.styleable.Corners_radius) {
                // setRadius fills only corners whose flags are already set, so a radius handled
                // before the corners flags leaves those corners at zero.
                setRadius(a.getDimensionPixelOffset(attr, -1));
            } else if (attr == R.styleable.Corners_topLeftRadius) {
                // Per-corner radii write the radius array but do not set the corner flag, so they
                // have no visible effect unless that corner is also enabled through the corners
                // attribute or setCorner.
                setCornerTopLeftRadius(a.getDimensionPixelOffset(attr, 10));
            } else if (attr == R.styleable.Corners_bottomLeftRadius) {
                setCornerBottomLeftRadius(a.getDimensionPixelOffset(attr, 10));
            } else if (attr == R.styleable.Corners_bottomRightRadius) {
                setCornerBottomRightRadius(a.getDimensionPixelOffset(attr, 10));
            } else if (attr == R.styleable.Corners_topRightRadius) {
                setCornerTopRightRadius(a.getDimensionPixelOffset(attr, 10));
            } else if (attr == R.styleable.Corners_borderColor) {
                setBorderColor(a.getColor(attr, Color.TRANSPARENT));
            } else if (attr == R.styleable.Corners_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            }
        }
        a.recycle();
    }

    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
        // Goes through updateBorderPaint, which may create, recolor or drop the shared border
        // paint.
        updateBorderPaint();
    }

    /**
     * 设置左边border的宽度
     *
     * @param size
     */
    public void setBorderLeftSize(int size) {
        // Only stored and invalidated; onDraw uses it as the left line's stroke width when
        // positive and as the width of the left drawable.
        borderLeftSize = size;
        invalidate();
    }

    /**
     * 设置右边border的宽度
     *
     * @param size
     */
    public void setBorderRightSize(int size) {
        borderRightSize = size;
        invalidate();
    }

    /**
     * 设置上边border的宽度
     *
     * @param borderTopSize
     */
    public void setBorderTopSize(int borderTopSize) {
        this.borderTopSize = borderTopSize;
        invalidate();
    }

    /**
     * 设置底部border的宽度
     *
     * @param borderBottomSize
     */
    public void setBorderBottomSize(int borderBottomSize) {
        this.borderBottomSize = borderBottomSize;
        invalidate();
    }

    /**
     * 设置border的上面padding（左）
     *
     * @param borderTopPaddingLeft
     */
    public void setBorderTopPaddingLeft(int borderTopPaddingLeft) {
        // Shortens the top line from its left end: onDraw starts it at contentLeft plus this
        // value.
        this.borderTopPaddingLeft = borderTopPaddingLeft;
        invalidate();
    }

    /**
     * 设置border的上面padding（右）
     *
     * @param borderTopPaddingRight
     */
    public void setBorderTopPaddingRight(int borderTopPaddingRight) {
        this.borderTopPaddingRight = borderTopPaddingRight;
        invalidate();
    }

    /**
     * 设置border的下面padding（左）
     *
     * @param borderBottomPaddingLeft
     */
    public void setBorderBottomPaddingLeft(int borderBottomPaddingLeft) {
        this.borderBottomPaddingLeft = borderBottomPaddingLeft;
        invalidate();
    }

    /**
     * 设置border的下面padding（右）
     *
     * @param borderBottomPaddingRight
     */
    public void setBorderBottomPaddingRight(int borderBottomPaddingRight) {
        this.borderBottomPaddingRight = borderBottomPaddingRight;
        invalidate();
    }

    /**
     * 设置左border的drawable
     *
     * @param d
     */
    public void setBorderLeftDrawable(Drawable d) {
        // Drawn by onDraw whenever non-null, independent of the side flags and of rounded corners,
        // with width borderLeftSize.
        borderLeftDrawable = d;
        invalidate();
    }

    /**
     * 设置右边border的drawable
     *
     * @param d
     */
    public void setBorderRightDrawable(Drawable d) {
        borderRightDrawable = d;
        invalidate();
    }

    /**
     * 设置上面border的drawable
     *
     * @param d
     */
    public void setBorderTopDrawable(Drawable d) {
        borderTopDrawable = d;
        invalidate();
    }

    /**
     * 设置底部border的drawable
     *
     * @param d
     */
    public void setBorderBottomDrawable(Drawable d) {
        borderBottomDrawable = d;
        invalidate();
    }

    /**
     * 设置border是否画在padding以内
     *
     * @param insidePadding
     */
    public void setBorderInsidePadding(boolean insidePadding) {
        borderInsidePadding = insidePadding;
        // The new value changes the content insets only on the next onMeasure; updateBorderPaint
        // here just refreshes the paint and invalidates.
        updateBorderPaint();
    }

    /**
     * 设置border的宽度（Paint）
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
    }

    /**
     * Lazily creates the shared corner state so the setters can write into it.
     */
    private void ensureCornerState() {
        if (cornerState == null) {
            cornerState = new CornerState();
        }
    }

    /**
     * The eight floats are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
     * the layout Path.addRoundRect expects; a new array is all zero, meaning square corners.
     */
    private void ensureCornerRadii() {
        ensureCornerState();
        if (cornerState.cornerRadii == null) {
            cornerState.cornerRadii = new float[8];
        }
    }

    /**
     * 根据参数（整数）来启动相应的border
     *
     * @param border
     */
    public void setBorders(int border) {
        // Each call replaces all four flags, so setBorders(0) turns every line off; for example 5
        // enables left and top.
        leftBorderEnabled = (border & 1) != 0;
        rightBorderEnabled = (border & 2) != 0;
        topBorderEnabled = (border & 4) != 0;
        bottomBorderEnabled = (border & 8) != 0;
        updateBorderPaint();
    }

    /**
     * Keeps borderPaint in step with the side flags, borderColor and borderWidth; the paint must
     * exist for onDraw to draw any line or the rounded outline.
     */
    private void updateBorderPaint() {
        // With every side off it returns before touching the paint, so an existing paint is kept
        // as it is and none is created; the rounded outline therefore also needs at least one side
        // flag.
        if (!bottomBorderEnabled && !rightBorderEnabled
                && !topBorderEnabled && !leftBorderEnabled) {
            return;
        }
        // A stroke-style paint is created lazily and reused; setWillNotDraw(false) clears the View
        // skip-draw flag so onDraw runs.
        if (borderColor != Color.TRANSPARENT && borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE); //矩形内不填充
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            setWillNotDraw(false);
            invalidate();
        } else {
            // A transparent color or non-positive width drops the paint, which turns off both the
            // straight lines and the rounded outline.
            if (borderPaint != null) {
                borderPaint = null;
                invalidate();
                setWillNotDraw(false);
            }
        }
    }

    /**
     * @param badgePosition badge的位置（按位组合：1左、2右、4上、8下）
     */
    public void setBadgePostion(int badgePosition) {
        // Decodes the bit mask into the four align flags read by onMeasure; for example 2 sets
        // only badgeAlignRight. invalidate alone does not remeasure, so the badge moves after the
        // next measure pass.
        if (this.badgePosition != badgePosition) {
            this.badgeAlignLeft = 1 == (badgePosition & 1);
            this.badgeAlignRight = 2 == (badgePosition & 2);
            this.badgeAlignTop = 4 == (badgePosition & 4);
            this.badgeAlignBottom = 8 == (badgePosition & 8);
            invalidate();
        }
    }

    /**
     * @param padding 设置badge离边缘的距离
     */
    public void setBadgePadding(int padding) {
        // Distance from the chosen edges used by onMeasure for badgeX and badgeY, so it also takes
        // effect on the next measure.
        if (this.badgePadding != padding) {
            this.badgePadding = padding;
            invalidate();
        }
    }

    /**
     * @param margin 设置badge离周边的距离
     */
    public void setBadgeMargin(int margin) {
        // Stores the margin and lazily allocates badgeBounds on the first change.
        if (this.badgeMargin != margin) {
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }
            this.badgeMargin = margin;
            invalidate();
        }
    }

    /**
     *@param drawable
     * 对badge的图片进行赋值
     */
    public void setBadgeResource(Drawable drawable) {
        // With a drawable set, onDraw draws it instead of the circle, in a square badgeRadius wide
        // and tall starting at the badge anchor.
        if (this.badgeDrawable != drawable) {
            this.badgeDrawable = drawable;
            invalidate();
        }
    }

    /**
     * @param badgeRadius 对badge的半径进行设定
     */
    public void setBadgeRadius(int badgeRadius) {
        if (this.badgeRadius != badgeRadius) {
            this.badgeRadius = badgeRadius;
            // The radius alone controls visibility: any positive value shows the badge, zero or
            // negative hides it.
            badgeVisible = badgeRadius > 0;
            invalidate();
        }
    }

    /**
     *
     * @param badgeColor 对badge背景颜色进行设定
     */
    public void setBadgeColor(int badgeColor) {
        if (this.badgeColor != badgeColor) {
            this.badgeColor = badgeColor;
            // A color equal to the current field value (initially 0) is skipped, so no paint is
            // created then; onDraw creates one on demand.
            getBadgePaint().setColor(this.badgeColor);
            invalidate();
        }
    }
    // 获取badge的画笔，不存在时创建
    private Paint getBadgePaint() {
        // Lazily creates the anti-aliased paint used for the badge circle.
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

    /**
     * Rebuilds the outline path on every call from the measured size and current radii; it reads
     * borderPaint, so callers must hold a non-null paint.
     */
    private void updateClipPath() {
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        if (clipRect == null) {
            clipRect = new RectF();
        }
        // Insets by half the stroke so the whole stroke stays inside the view: stroke 4 gives
        // offset 2 and the rect (2, 2, w-2, h-2); the int cast truncates, so stroke 3 gives 1.
        int offset = (int) (borderPaint.getStrokeWidth() * 0.5f);
        clipRect.set(offset + 0, offset + 0, getMeasuredWidth() - offset,
                getMeasuredHeight() - offset);
        // Radii default to zero, so corners flagged without a radius still come out square.
        ensureCornerRadii();
        clipPath.addRoundRect(clipRect, cornerState.cornerRadii, Path.Direction.CW);
    }
    //是否需要圆角
    private boolean hasRoundedCorners() {
        // Only the corner flags count; radii set without a flag do not switch onDraw to the
        // rounded outline.
        return cornerState != null && (cornerState.topLeftCorner
                || cornerState.topRightCorner || cornerState.bottomLeftCorner
                || cornerState.bottomRightCorner);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn first, so lines, drawables, badge and outline all paint over it.
        super.onDraw(canvas);
        canvas.save();
        // Straight side lines are skipped whenever any corner is flagged; the rounded outline
        // below replaces them.
        if (borderPaint != null && !hasRoundedCorners()) {
            // Half the stroke width pulls each line inward so the stroke lies inside the content
            // frame.
            int borderOffset = (int) (borderPaint.getStrokeWidth() * 0.5f);
            // paintColor and borderOffset carry from one side to the next in the order bottom,
            // top, left, right: after each side the stroke width returns to borderWidth but the
            // color stays the last side's color, and a side without its own size keeps the
            // previous side's offset.
            int paintColor = borderColor;

            if (bottomBorderEnabled) {
                if (borderBottomSize > 0) {
                    borderPaint.setStrokeWidth(borderBottomSize);
                    borderOffset = (int) (borderPaint.getStrokeWidth() * 0.5f);
                }
                if (borderBottomColor != null) {
                    paintColor = borderBottomColor.getDefaultColor();
                    borderPaint.setColor(paintColor);
                }
                // Example: height 100, contentBottom 0 and stroke 4 give y = 100 - 0 - 2 = 98; x
                // runs from contentLeft + borderBottomPaddingLeft to width - contentRight -
                // borderBottomPaddingRight.
                canvas.drawLine(contentLeft + borderBottomPaddingLeft, getMeasuredHeight()
                                - contentBottom - borderOffset, getMeasuredWidth() - contentRight
                                - borderBottomPaddingRight, getMeasuredHeight()
                                - contentBottom - borderOffset, borderPaint
                );
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(paintColor);
            }
            if (topBorderEnabled) {
                if (borderTopSize > 0) {
                    borderPaint.setStrokeWidth(borderTopSize);
                    borderOffset = (int) (borderPaint.getStrokeWidth() * 0.5f);
                }
                if (borderTopColor != null) {
                    paintColor = borderTopColor.getDefaultColor();
                    borderPaint.setColor(paintColor);
                }
                // The top line sits at contentTop plus half its stroke, trimmed at each end by the
                // top paddings.
                canvas.drawLine(contentLeft + borderTopPaddingLeft, contentTop + borderOffset,
                        getMeasuredWidth() - contentRight - borderTopPaddingRight, contentTop
                                + borderOffset, borderPaint);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(paintColor);
            }
            if (leftBorderEnabled) {
                if (borderLeftSize > 0) {
                    borderPaint.setStrokeWidth(borderLeftSize);
                    borderOffset = (int) (borderPaint.getStrokeWidth() * 0.5f);
                }
                if (borderLeftColor != null) {
                    paintColor = borderLeftColor.getDefaultColor();
                    borderPaint.setColor(paintColor);
                }
                // Vertical line at contentLeft + offset, from contentTop + borderLeftPaddingTop
                // down to height - contentBottom - borderLeftPaddingBottom.
                canvas.drawLine(contentLeft + borderOffset, contentTop + borderLeftPaddingTop,
                        contentLeft + borderOffset, getMeasuredHeight() - contentBottom
                                - borderLeftPaddingBottom, borderPaint);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(paintColor);
            }
            if (rightBorderEnabled) {
                if (borderRightSize > 0) {
                    borderPaint.setStrokeWidth(borderRightSize);
                    borderOffset = (int) (borderPaint.getStrokeWidth() * 0.5f);
                }
                if (borderRightColor != null) {
                    paintColor = borderRightColor.getDefaultColor();
                    borderPaint.setColor(paintColor);
                }
                // Mirrors the left line at width - contentRight - offset, trimmed by the right
                // paddings.
                canvas.drawLine(getMeasuredWidth() - contentRight - borderOffset, contentTop
                        + borderRightPaddingTop, getMeasuredWidth() - contentRight - borderOffset,
                        getMeasuredHeight() - contentBottom - borderRightPaddingBottom, borderPaint
                );
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(paintColor);
            }
        }
        // Side drawables are drawn in addition to any lines, each as a strip of that side's size
        // along the matching edge of the content frame.
        if (borderLeftDrawable != null) {
            int left = contentLeft;
            int top = contentTop;
            int right = contentLeft + borderLeftSize;
            int bottom = getMeasuredHeight() - contentBottom;
            Drawable drawable = borderLeftDrawable;
            if (drawable != null) {
                if (drawable.isStateful()) {
                    // Stateful drawables get the view's current drawable state before drawing, so
                    // unlike the color lists they follow pressed or focused state.
                    drawable.setState(getDrawableState());
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
        if (borderRightDrawable != null) {
            int left = getMeasuredWidth() - contentRight - borderRightSize;
            int top = contentTop;
            int right = getMeasuredWidth() - contentRight;
            int bottom = getMeasuredHeight() - contentBottom;
            Drawable drawable = borderRightDrawable;
            if (drawable != null) {
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
        if (borderTopDrawable != null) {
            int left = contentLeft;
            int top = contentTop;
            int right = getMeasuredWidth() - contentRight;
            int bottom = contentTop + borderTopSize;
            Drawable drawable = borderTopDrawable;
            if (drawable != null) {
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
        if (borderBottomDrawable != null) {
            int left = contentLeft;
            // The strip spans borderBottomSize upward from the content bottom; height 100,
            // contentBottom 10 and size 3 give top 87 and bottom 90.
            int top = getMeasuredHeight() - borderBottomSize - contentBottom;
            int right = getMeasuredWidth() - contentRight;
            int bottom = getMeasuredHeight() - contentBottom;
            Drawable drawable = borderBottomDrawable;
            if (drawable != null && borderBottomDrawable != null) {
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
        canvas.restore();

        // The badge is drawn after the border section, whether or not any border or corner is set.
        if (badgeVisible) {
            if (badgeRadius > 0) {
                if (badgeDrawable != null) {
                    // The drawable takes the anchor as its top-left and badgeRadius as both width
                    // and height.
                    badgeDrawable.setBounds(badgeX, badgeY,
                            badgeX + badgeRadius, badgeY + badgeRadius);
                    badgeDrawable.draw(canvas);
                } else {
                    // The circle uses badgePaint, which setBadgeColor or this call creates.
                    canvas.drawCircle(badgeX, badgeY, badgeRadius, getBadgePaint());
                }
            }
        }
        if (hasRoundedCorners() && borderPaint != null) {
            // A negative stroke width is replaced with 1sp converted to pixels through the display
            // metrics.
            if (borderPaint.getStrokeWidth() < 0) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        1, displayMetrics));
            }
            // White, the field default, is replaced with 0xffeeeeee by writing the field itself,
            // so the field keeps the new value for all later draws.
            if(borderColor == Color.WHITE)
            borderColor = 0xffeeeeee;
            borderPaint.setColor( borderColor);
            // The path is rebuilt from the current measured size each frame and stroked with
            // borderPaint.
            updateClipPath();
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    /**
     * Lazily creates and caches a plain Paint.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }
        return colorPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth and getMeasuredHeight are valid for the
        // badge anchor.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Insets follow padding only as of this measure; changes to padding or borderInsidePadding
        // reach onDraw after the next measure.
        if (borderInsidePadding) {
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
        if (badgeRadius > 0) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int xValue = 0;
            // x: top or left puts the badge badgePadding from the left edge, else bottom or right
            // puts it badgePadding from the right; y: left or right puts it badgePadding from the
            // top, else top or bottom badgePadding from the bottom. With width 100, height 40 and
            // padding 8, position 2 gives (92, 8), 4 gives (8, 32), 8 gives (92, 32) and 0 gives
            // (0, 0).
            if (badgeAlignTop | badgeAlignLeft) {
                xValue = badgePadding;
            } else if (badgeAlignBottom | badgeAlignRight) {
                xValue = measuredWidth - badgePadding;
            }
            badgeX = xValue;
            int yValue = 0;
            if (badgeAlignLeft | badgeAlignRight) {
                yValue = badgePadding;
            } else if (badgeAlignTop | badgeAlignBottom) {
                yValue = measuredHeight - badgePadding;
            }
            badgeY = yValue;
        }
    }

    /**
     * 设置左边border的顶部padding
     *
     * @param borderLeftPaddingTop
     */
    public void setBorderLeftPaddingTop(int borderLeftPaddingTop) {
        // The left line starts this far below contentTop.
        this.borderLeftPaddingTop = borderLeftPaddingTop;
        invalidate();
    }

    /**
     * 设置左边border的底部padding
     *
     * @param borderLeftPaddingBottom
     */
    public void setBorderLeftPaddingBottom(int borderLeftPaddingBottom) {
        this.borderLeftPaddingBottom = borderLeftPaddingBottom;
        invalidate();
    }

    /**
     * 设置右边border的底部padding
     *
     * @param borderRightPaddingBottom
     */
    public void setBorderRightPaddingBottom(int borderRightPaddingBottom) {
        this.borderRightPaddingBottom = borderRightPaddingBottom;
        invalidate();
    }

    /**
     * 设置右边border的顶部padding
     *
     * @param borderRightPaddingTop
     */
    public void setBorderRightPaddingTop(int borderRightPaddingTop) {
        this.borderRightPaddingTop = borderRightPaddingTop;
        invalidate();
    }

    /**
     * Bits 1 top-left, 2 top-right, 4 bottom-left and 8 bottom-right are only ever turned on, so
     * calls accumulate: setCorner(3) then setCorner(4) leaves three corners flagged.
     */
    public void setCorner(int corner) {
        ensureCornerState();
        if ((corner & 4) != 0) {
            cornerState.bottomLeftCorner = true;
        }
        if ((corner & 8) != 0) {
            cornerState.bottomRightCorner = true;
        }
        if ((corner & 1) != 0) {
            cornerState.topLeftCorner = true;
        }
        if ((corner & 2) != 0) {
            cornerState.topRightCorner = true;
        }
        invalidate();
    }

    /**
     * Applies one radius to every corner already flagged, writing both the per-corner field and
     * its x/y pair in cornerRadii; unflagged corners keep their earlier values. A zero or negative
     * radius changes nothing but still invalidates.
     */
    public void setRadius(int radius) {
        ensureCornerState();
        if (radius > 0) {
            cornerState.radius = radius;
            ensureCornerRadii();
            if (cornerState.topLeftCorner) {
                cornerState.topLeftRadius = radius;
                cornerState.cornerRadii[0] = radius;
                cornerState.cornerRadii[1] = radius;
            }
            if (cornerState.topRightCorner) {
                cornerState.topRightRadius = radius;
                cornerState.cornerRadii[2] = radius;
                cornerState.cornerRadii[3] = radius;
            }
            if (cornerState.bottomRightCorner) {
                cornerState.bottomRightRadius = radius;
                cornerState.cornerRadii[4] = radius;
                cornerState.cornerRadii[5] = radius;
            }
            if (cornerState.bottomLeftCorner) {
                cornerState.bottomLeftRadius = radius;
                cornerState.cornerRadii[6] = radius;
                cornerState.cornerRadii[7] = radius;
            }
        }
        invalidate();
    }

    /**
     * 设置左上角角落半径
     *
     * @param radius
     */
    public void setCornerTopLeftRadius(int radius) {
        // Non-positive radii are ignored; array entries 0 and 1 are the top-left x and y radius.
        if (radius > 0) {
            ensureCornerState();
            cornerState.topLeftRadius = radius;
            ensureCornerRadii();
            cornerState.cornerRadii[0] = radius;
            cornerState.cornerRadii[1] = radius;
        }
        invalidate();
    }

    /**
     * 设置左下角角落半径
     *
     * @param radius
     */
    public void setCornerBottomLeftRadius(int radius) {
        ensureCornerState();
        if (radius > 0) {
            cornerState.bottomLeftRadius = radius;
            ensureCornerRadii();
            // Entries 6 and 7 are the bottom-left x and y radius.
            cornerState.cornerRadii[6] = radius;
            cornerState.cornerRadii[7] = radius;
        }
        invalidate();
    }

    /**
     * 设置右上角角落半径
     *
     * @param radius
     */
    public void setCornerTopRightRadius(int radius) {
        ensureCornerState();
        if (radius > 0) {
            cornerState.topRightRadius = radius;
            ensureCornerRadii();
            // Entries 2 and 3 are the top-right x and y radius.
            cornerState.cornerRadii[2] = radius;
            cornerState.cornerRadii[3] = radius;
        }
        invalidate();
    }

    /**
     * 设置右下角角落半径
     *
     * @param radius
     */
    public void setCornerBottomRightRadius(int radius) {
        ensureCornerState();
        if (radius > 0) {
            cornerState.bottomRightRadius = radius;
            ensureCornerRadii();
            // Entries 4 and 5 are the bottom-right x and y radius.
            cornerState.cornerRadii[4] = radius;
            cornerState.cornerRadii[5] = radius;
        }
        invalidate();
    }

    /**
     * 圆角的开关与半径
     */
    static final class CornerState {
        /**
         * The flags decide whether onDraw uses the rounded outline; the int radii mirror what is
         * written into cornerRadii, which is the array the path actually reads.
         */
        boolean topLeftCorner;
        boolean topRightCorner;
        boolean bottomLeftCorner;
        boolean bottomRightCorner;
        int radius;
        int topLeftRadius;
        int topRightRadius;
        int bottomLeftRadius;
        int bottomRightRadius;
        /**
         * Null until the first positive radius is set; ensureCornerRadii allocates it.
         */
        float[] cornerRadii;
    }
}
