/*
 * RadioGroup that draws borders on top of its normal drawing. The constructor reads three
 * BorderableViews attributes once and turns drawing on only when all three allow it. onDraw then
 * hands them to BorderDrawer.drawSides. The values are final, so changing them needs a new view.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.quaroren.widget.BorderDrawer;

/**
 * RadioGroup with line borders on chosen sides (BorderableViews attrs borders / borderColor /
 * borderWidth; flags 1 left, 2 right, 4 top, 8 bottom).
 */
public class BorderRadioGroup extends RadioGroup {

    private final int borders;
    private final int borderColor;
    private final int borderWidth;
    private final Paint borderPaint = new Paint();

    public BorderRadioGroup(Context context) {
        this(context, null);
    }

    public BorderRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a default style attribute or style resource, only XML attributes and the theme
        // supply these values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews);
        // All three default to 0, and a 0 in any of them leaves drawing off.
        borders = a.getInt(R.styleable.BorderableViews_borders, 0);
        borderColor = a.getColor(R.styleable.BorderableViews_borderColor, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.BorderableViews_borderWidth, 0);
        // A TypedArray must be recycled after reading; it must not be used after this line.
        a.recycle();
        // A ViewGroup skips onDraw while its willNotDraw flag is set. Clearing the flag only when
        // borders, color and width are all non-zero avoids drawing passes that would draw nothing.
        setWillNotDraw(borders == 0 || borderColor == 0 || borderWidth <= 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when the constructor left drawing off, so drawSides never gets a zero
        // value.
        if (willNotDraw()) return;
        // Draws over the full view size after super.onDraw, so the borders sit above the group's
        // own background and content.
        BorderDrawer.drawSides(canvas, getWidth(), getHeight(), borders, borderWidth, borderPaint, borderColor);
    }
}
