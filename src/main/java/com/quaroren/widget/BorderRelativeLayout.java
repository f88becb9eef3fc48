/*
 * RelativeLayout that paints border lines on the sides chosen by a bit mask, with colour and width
 * read from the Border styleable attributes or set in code. The constructor and every setter go
 * through update. update turns drawing on only while drawsBorders holds and then invalidates.
 * onDraw then lets BorderDrawer paint the chosen sides, and the children are drawn over them.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quaroren.res.ResourceIds;

/**
 * RelativeLayout with line borders on chosen sides, like BorderLinearLayout: sides by flags
 * (1 left, 2 right, 4 top, 8 bottom), drawn only with a non-zero colour and a positive width.
 */
public class BorderRelativeLayout extends RelativeLayout {

    private int borders;
    private int borderColor;
    private int borderWidth;
    private final Paint borderPaint = new Paint();

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults of 0 leave the borders off when the attributes are absent. A colour of 0 is
        // fully transparent, so it also counts as off.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Border, defStyle, 0);
        borders = a.getInt(ResourceIds.StyleableIds.Border_border, 0);
        borderColor = a.getColor(ResourceIds.StyleableIds.Border_borderColor, 0);
        borderWidth = a.getDimensionPixelSize(ResourceIds.StyleableIds.Border_borderWidth, 0);
        a.recycle();
        update();
    }

    public void setBorders(int borders) {
        this.borders = borders;
        update();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        update();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        update();
    }

    private boolean drawsBorders() {
        return borders != 0 && borderColor != 0 && borderWidth > 0;
    }

    private void update() {
        // ViewGroups skip onDraw by default. Turning drawing on only while borders show keeps that
        // saving when they don't.
        setWillNotDraw(!drawsBorders());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against a draw call that happens while the border settings are incomplete.
        if (!drawsBorders()) return;
        BorderDrawer.drawSides(canvas, getWidth(), getHeight(), borders, borderWidth, borderPaint, borderColor);
    }
}
