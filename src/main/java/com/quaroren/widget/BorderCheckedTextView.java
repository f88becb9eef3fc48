/*
 * Draws optional borders and a badge on top of a CheckedTextView. The constructors read two groups
 * of style attributes, Border and Badge, and store them through the same public setters. onMeasure
 * then works out the content insets and the badge point, and onDraw uses them. Borders come in two
 * kinds: thin lines drawn with borderPaint, and per-side strips filled with a color state list
 * and/or a drawable. onDraw reads insets and badge coordinates left by the last measure pass, so
 * setters that change them only take visible effect after a layout.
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
import android.widget.CheckedTextView;
import com.quaroren.res.ResourceIds;

public class BorderCheckedTextView extends CheckedTextView {

    /**
     * Bits of the border attribute, tested one by one in setBorders; for example the value 5 (LEFT
     * | TOP) turns on the left and top lines.
     */
    private static final int BORDER_LEFT = 1;
    private static final int BORDER_RIGHT = 1 << 1;
    private static final int BORDER_TOP = 1 << 2;
    private static final int BORDER_BOTTOM = 1 << 3;

    /**
     * Badge position bits, with the same values as the border bits but decoded on their own in
     * setBadgePostion.
     */
    private static final int BADGE_POSITION_LEFT = 1;
    private static final int BADGE_POSITION_RIGHT = 1 << 1;
    private static final int BADGE_POSITION_TOP = 1 << 2;
    private static final int BADGE_POSITION_BOTTOM = 1 << 3;

    /**
     * When set, this drawable is drawn instead of the painted badge circle.
     */
    private Drawable badgeDrawable;
    private Paint badgePaint;
    private int badgeMargin;
    private int badgePadding;
    private int badgeRadius;
    private int badgePosition;
    /**
     * Set in onMeasure. onDraw uses this point as the circle center, or as the top-left corner of
     * the badge drawable.
     */
    private int badgeX;
    private int badgeY;
    private boolean badgeAtLeft;
    private boolean badgeAtRight;
    private boolean badgeAtTop;
    private boolean badgeAtBottom;
    private int badgeColor;
    private Rect badgeRect;

    /**
     * Strip drawables, one per side; each is drawn in a rectangle whose thickness is the matching
     * border*Size field.
     */
    private Drawable borderTopDrawable;
    private Drawable borderBottomDrawable;
    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    /**
     * Non-null only while a line color and a positive line width are both set; onDraw draws line
     * borders only when it exists.
     */
    private Paint borderPaint;
    private int borderWidth;
    private int borderColor;

    /**
     * Edge offsets for every border coordinate: the view padding when borderInsidePadding is true,
     * otherwise 0. They are set in onMeasure.
     */
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;
    private boolean borderInsidePadding;

    /**
     * Strip thickness in pixels for each side, used by the colored and drawable strips and not by
     * the line borders.
     */
    private int borderTopSize;
    private int borderBottomSize;
    private int borderLeftSize;
    private int borderRightSize;

    /**
     * Per-side fill colors, resolved against the current drawable state on each draw.
     */
    private ColorStateList borderTopColor;
    private ColorStateList borderBottomColor;
    private ColorStateList borderLeftColor;
    private ColorStateList borderRightColor;

    /**
     * Amounts trimmed from the two ends of each line border; top and bottom lines are shortened
     * horizontally, left and right lines vertically. The strips ignore them.
     */
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingTop;
    private int borderRightPaddingBottom;

    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    private boolean hasLeftBorder;
    private boolean hasRightBorder;
    /**
     * One lazily created paint shared by all four colored strips.
     */
    private Paint colorPaint;
    /**
     * True only after setBadgeRadius gets a positive radius.
     */
    private boolean badgeVisible;

    public BorderCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public BorderCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * No attributes are read here, so borders and badge stay off until their setters are called.
     */
    public BorderCheckedTextView(Context context) {
        super(context, null);
    }

    /**
     * Only attributes present in the TypedArray are visited (getIndexCount/getIndex), so any
     * attribute left out keeps its field default. Strip drawables are collected in locals and
     * applied after the loop, and insidePadding starts as true.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable drawableRight = null;
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableBottom = null;
        boolean insidePadding = true;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyleAttr, 0);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
             if (attr == ResourceIds.StyleableIds.Border_border) {
                setBorders(a.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderWidth) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderColor) {
                setBorderColor(a.getColor(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderDrawableBottom) {
                drawableBottom = a.getDrawable(attr);
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomColor) {
                // Color state lists go straight into the fields because onDraw reads them directly
                // and no setter exists for them.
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
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingLeft) {
                setBorderTopPaddingLeft(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderTopPaddingRight) {
                setBorderTopPaddingRight(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingLeft) {
                setBorderBottomPaddingLeft(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderBottomPaddingRight) {
                setBorderBottomPaddingRight(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingTop) {
                setBorderLeftPaddingTop(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderLeftPaddingBottom) {
                setBorderLeftPaddingBottom(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingBottom) {
                setBorderRightPaddingBottom(a.getDimensionPixelSize(attr,0));
            } else if (attr == ResourceIds.StyleableIds.Border_borderRightPaddingTop) {
                setBorderRightPaddingTop(a.getDimensionPixelSize(attr,0));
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
        // This call both stores the flag and rebuilds borderPaint from the final color, width and
        // border bits.
        setBorderInsidePadding(insidePadding);
        // The Badge group is read from the same attribute set and default style attribute as the
        // Border group.
        a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Badge, defStyleAttr, 0);
        N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == ResourceIds.StyleableIds.Badge_badgePosition) {
                // Each badge setter compares against the current field, which starts at 0, so an
                // attribute value of 0 leaves the state unchanged.
                setBadgePostion(a.getInt(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeColor) {
                setBadgeColor(a.getColor(attr, ResourceIds.ColorIds.black));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgePadding) {
                setBadgePadding(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeMargin) {
                setBadgeMargin(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeRadius) {
                setBadgeRadius(a.getDimensionPixelSize(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.Badge_badgeResource) {
                setBadgeResource(a.getDrawable(attr));
            }
        }
        a.recycle();
    }

    /**
     * Strip thickness does not change the insets, so a redraw is enough and no new layout is
     * requested.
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
     * Only stores the flag and refreshes the paint; the insets that depend on it are recomputed in
     * the next onMeasure, not here.
     */
    public void setBorderInsidePadding(boolean insidePadding) {
        this.borderInsidePadding = insidePadding;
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
     * Each border side follows one bit; for example 12 (TOP | BOTTOM) enables only the top and
     * bottom lines.
     */
    public void setBorders(int borders) {
        hasLeftBorder = (borders & BORDER_LEFT) != 0;
        hasRightBorder = (borders & BORDER_RIGHT) != 0;
        hasTopBorder = (borders & BORDER_TOP) != 0;
        hasBottomBorder = (borders & BORDER_BOTTOM) != 0;
        updateBorderPaint();
    }

    /**
     * With no border bit set this returns at once and leaves any existing paint untouched. For
     * example, color 0xFF000000 with width 2 creates the paint with a 2 px stroke.
     * setWillNotDraw(false) makes the framework call onDraw.
     */
    private void updateBorderPaint() {
        if (!(hasBottomBorder || hasRightBorder || hasTopBorder || hasLeftBorder)) {
            return;
        }
        // A line paint exists only while both a non-zero color and a positive width are set;
        // clearing either drops the paint, while colored or drawable borders are still drawn.
        if (borderColor != 0 && borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            setWillNotDraw(false);
            invalidate();
        } else if (borderPaint != null) {
            borderPaint = null;
            invalidate();
            setWillNotDraw(false);
        }
    }

    /**
     * For example, position 6 (RIGHT | TOP) sets badgeAtRight and badgeAtTop. Only a redraw is
     * requested; badgeX and badgeY are recomputed in onMeasure.
     */
    public void setBadgePostion(int postion) {
        if (badgePosition != postion) {
            badgePosition = postion;
            badgeAtLeft = BADGE_POSITION_LEFT == (postion & BADGE_POSITION_LEFT);
            badgeAtRight = BADGE_POSITION_RIGHT == (postion & BADGE_POSITION_RIGHT);
            badgeAtTop = BADGE_POSITION_TOP == (postion & BADGE_POSITION_TOP);
            badgeAtBottom = BADGE_POSITION_BOTTOM == (postion & BADGE_POSITION_BOTTOM);
            invalidate();
        }
    }

    public void setBadgePadding(int badgePadding) {
        if (this.badgePadding != badgePadding) {
            this.badgePadding = badgePadding;
            invalidate();
        }
    }

    public void setBadgeMargin(int badgeMargin) {
        if (this.badgeMargin != badgeMargin) {
            if (badgeRect == null) {
                badgeRect = new Rect();
            }
            this.badgeMargin = badgeMargin;
            invalidate();
        }
    }

    /**
     * Compares by reference, so passing the same Drawable object again does not trigger a redraw.
     */
    public void setBadgeResource(Drawable badgeResource) {
        if (this.badgeDrawable != badgeResource) {
            this.badgeDrawable = badgeResource;
            invalidate();
        }
    }

    /**
     * A positive radius shows the badge; 0 or a negative value hides it. onMeasure computes the
     * badge point only while the radius is positive.
     */
    public void setBadgeRadius(int badgeRadius) {
        if (this.badgeRadius != badgeRadius) {
            this.badgeRadius = badgeRadius;
            badgeVisible = badgeRadius > 0;
            invalidate();
        }
    }

    public void setBadgeColor(int badgeColor) {
        if (this.badgeColor != badgeColor) {
            this.badgeColor = badgeColor;
            getBadgePaint().setColor(this.badgeColor);
            invalidate();
        }
    }

    /**
     * Created on first use with anti-aliasing so the badge circle has smooth edges.
     */
    private Paint getBadgePaint() {
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and check mark are drawn first, so every border and the badge paint over them.
        super.onDraw(canvas);
        canvas.save();
        // Each line runs along an inset edge. For example, at 200x80 with padding 10 and bottom
        // end paddings of 5 and 5, the bottom line goes from (15,70) to (185,70). The stroke is
        // centered on that line.
        if (borderPaint != null) {
            if (hasBottomBorder) {
                canvas.drawLine(contentLeft+borderBottomPaddingLeft,
                        getMeasuredHeight() - contentBottom,
                        getMeasuredWidth() - contentRight - borderBottomPaddingRight,
                        getMeasuredHeight() - contentBottom, borderPaint);
            }
            if (hasTopBorder) {
                canvas.drawLine(contentLeft+borderTopPaddingLeft, contentTop,
                        getMeasuredWidth() - contentRight - borderTopPaddingRight, contentTop, borderPaint);
            }
            if (hasLeftBorder) {
                canvas.drawLine(contentLeft, contentTop+borderLeftPaddingTop ,
                        contentLeft, getMeasuredHeight() - contentBottom - borderLeftPaddingBottom, borderPaint);
            }
            if (hasRightBorder) {
                canvas.drawLine(getMeasuredWidth() - contentRight, contentTop+borderRightPaddingTop,
                        getMeasuredWidth() - contentRight,
                        getMeasuredHeight() - contentBottom - borderRightPaddingBottom, borderPaint);
            }
        }
        // Left strip: borderLeftSize wide, spanning the inset height. The colored fill is drawn
        // first and the drawable on top of it in the same bounds.
        if(borderLeftColor != null||borderLeftDrawable!=null){
            int left= contentLeft;
            int top=  contentTop;
            int right=borderLeftSize + contentLeft;
            int bottom=getMeasuredHeight() - contentBottom;
            if(borderLeftColor != null){
                // Uses the color for the view's current drawable state, or the list's default
                // color if no state matches.
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),borderLeftColor.getColorForState(getDrawableState(), borderLeftColor.getDefaultColor()));
            }
            if(borderLeftDrawable!=null){
                // Stateful drawables get the view's state so pressed or checked variants show.
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(left, top, right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }
        if(borderRightColor != null||borderRightDrawable!=null){
            // For example, width 200, contentRight 10 and borderRightSize 4 give a strip from
            // x=186 to x=190.
            int left=getMeasuredWidth() - contentRight-borderRightSize;
            int top= contentTop;
            int right= getMeasuredWidth() - contentRight;
            int bottom=getMeasuredHeight() - contentBottom;
            if(borderRightColor != null){
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),borderRightColor.getColorForState(getDrawableState(), borderRightColor.getDefaultColor()));
            }
            if(borderRightDrawable!=null){
                if (borderRightDrawable.isStateful()) {
                    borderRightDrawable.setState(getDrawableState());
                }
                borderRightDrawable.setBounds(left, top, right, bottom);
                borderRightDrawable.draw(canvas);
            }
        }
        // Top strip: borderTopSize tall, spanning the full inset width.
        if(borderTopColor != null||borderTopDrawable!=null){
            int left=  contentLeft;
            int top=  contentTop;
            int right= getMeasuredWidth() - contentRight;
            int bottom= contentTop+borderTopSize;
            if(borderTopColor != null){
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),borderTopColor.getColorForState(getDrawableState(), borderTopColor.getDefaultColor()));
            }
            if(borderTopDrawable!=null){
                if (borderTopDrawable.isStateful()) {
                    borderTopDrawable.setState(getDrawableState());
                }
                borderTopDrawable.setBounds(left, top, right, bottom);
                borderTopDrawable.draw(canvas);
            }
        }
        if(borderBottomColor != null||borderBottomDrawable!=null){
            int left=  contentLeft;
            // The strip sits on the bottom inset edge; for example, height 80, contentBottom 10
            // and size 4 give top=66 and bottom=70.
            int top=  getMeasuredHeight()-borderBottomSize-contentBottom;
            int right= getMeasuredWidth() - contentRight;
            int bottom= getMeasuredHeight() - contentBottom;
            if(borderBottomColor != null){
                BorderDrawer.drawColoredRect(canvas, left, top, right, bottom, getColorPaint(),borderBottomColor.getColorForState(getDrawableState(), borderBottomColor.getDefaultColor()));
            }
            if(borderBottomDrawable!=null){
                // If no positive bottom size is set, the drawable's intrinsic height is used. For
                // example, size 0, intrinsic 3, height 80 and contentBottom 0 give top=77. The
                // colored fill above keeps the original, zero-height rectangle.
                int bottomSize=borderBottomSize;
                if(bottomSize<=0){
                    if(borderBottomDrawable.getIntrinsicHeight()>0){
                        bottomSize=borderBottomDrawable.getIntrinsicHeight();
                        top=getMeasuredHeight()-bottomSize-contentBottom;
                    }
                }
                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // The canvas is translated so the drawable's bounds start at y=0 with height
                // bottomSize; the inner save/restore undoes the shift.
                canvas.translate(0, top);
                borderBottomDrawable.setBounds(left, 0, right, bottomSize);
                borderBottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
        // The badge is drawn after restore in view coordinates. A drawable gets a square of side
        // badgeRadius whose top-left corner is the badge point; otherwise a circle of that radius
        // is centered on the point.
        if (badgeVisible&&badgeRadius>0) {
            if (badgeDrawable != null) {
                badgeDrawable.setBounds(badgeX, badgeY, badgeX+badgeRadius, badgeY + badgeRadius);
                badgeDrawable.draw(canvas);
            } else {
                int radius = badgeRadius;
                canvas.drawCircle(badgeX, badgeY, radius, getBadgePaint());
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Insets are taken after super.onMeasure, so they reflect the padding in effect during
        // this measure pass.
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
        if(badgeRadius>0){
            //计算badge位置
            int measuredWidth=getMeasuredWidth();
            int measuredHeight=getMeasuredHeight();
            // Traced cases: LEFT gives (badgePadding, badgePadding); RIGHT alone gives
            // (width-badgePadding, badgePadding); TOP alone gives (badgePadding,
            // height-badgePadding); BOTTOM alone gives (width-badgePadding, height-badgePadding);
            // no bit gives (0, 0).
            if(badgeAtLeft||badgeAtTop){
                badgeX=badgePadding;
            }else if(badgeAtRight|badgeAtBottom){
                badgeX=measuredWidth-badgePadding;
            }else{
                badgeX=0;
            }
            badgeY=0;
            if(badgeAtLeft||badgeAtRight){
                badgeY=badgePadding;
            }else if(badgeAtTop|badgeAtBottom){
                badgeY=measuredHeight-badgePadding;
            }
        }
    }

    /**
     * The eight end-trim setters only affect the line borders drawn with borderPaint, and each one
     * requests a redraw.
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
