/*
 * Draws an EditText as a bordered row of maxLength equal cells, one per character, showing each
 * entered character as itself, as a mask string, or as a drawable. onDraw never calls super, so
 * only the border, separators and per-cell marks appear. Attributes fill the fields at
 * construction. onMeasure then sizes the rectangles that onDraw reads, so drawing relies on an
 * earlier measure pass.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.prileria.layouts.AppResources.Styleable;

public class PasswordCellEditText extends EditText {

    /**
     * Shared by border and separators; onDraw sets its colour each time but leaves separatorWidth
     * as its stroke width.
     */
    private Paint paint;
    private int borderColor = Color.LTGRAY;
    private int separatorColor = 0x8fa0a0a0;
    /**
     * Thickness of the border ring in pixels; also the inset of innerRect and the horizontal
     * offset of the first cell.
     */
    private float borderWidth = 5.0f;
    private float borderRadius = 3.0f;
    /**
     * Advance of the mask string's first character, measured when charPaint is created; used to
     * centre mask text in a cell.
     */
    private float charWidth;

    private TextPaint charPaint;

    private Drawable passwordDrawable;
    private int passwordWidth = 0;
    private int passwordHeight = 0;

    private String passwordChar;
    private int maxLength;
    private int separatorWidth = 1;
    private boolean showPassword = false;

    private RectF innerRect;
    private RectF outerRect;
    private Path borderPath;
    private float[] cornerRadii;

    public PasswordCellEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PasswordCellEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PasswordCellEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleable.Passwordcell, 0, 0);
        try {
            final int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = ta.getIndex(i);
                if (index == Styleable.Passwordcell_passwordBorderColor) {
                    borderColor = ta.getColor(Styleable.Passwordcell_passwordBorderColor, borderColor);
                } else if (index == Styleable.Passwordcell_passwordBorderWidth) {
                    borderWidth = ta.getDimension(Styleable.Passwordcell_passwordBorderWidth,
                            borderWidth);
                } else if (index == Styleable.Passwordcell_passwordBorderRadius) {
                    setBorderRadius(ta.getDimension(Styleable.Passwordcell_passwordBorderRadius,
                            borderRadius));
                } else if (index == Styleable.Passwordcell_passwordResource) {
                    passwordDrawable = ta.getDrawable(Styleable.Passwordcell_passwordResource);
                } else if (index == Styleable.Passwordcell_passwordChar) {
                    // Creates charPaint, so any styled mask string switches drawing to text mode.
                    setPasswordChar(ta.getString(Styleable.Passwordcell_passwordChar));
                } else if (index == Styleable.Passwordcell_passwordWidth) {
                    passwordWidth = ta.getDimensionPixelSize(Styleable.Passwordcell_passwordWidth, passwordWidth);
                } else if (index == Styleable.Passwordcell_passwordHeight) {
                    passwordHeight = ta.getDimensionPixelSize(Styleable.Passwordcell_passwordHeight, passwordHeight);
                } else if (index == Styleable.Passwordcell_android_maxLength) {
                    maxLength = ta.getInt(Styleable.Passwordcell_android_maxLength, maxLength);
                } else if (index == Styleable.Passwordcell_passwordSeperatorWidth) {
                    separatorWidth = ta.getDimensionPixelSize(Styleable.Passwordcell_passwordSeperatorWidth, separatorWidth);
                } else if (index == Styleable.Passwordcell_passwordSeperatorColor) {
                    separatorColor = ta.getColor(Styleable.Passwordcell_passwordSeperatorColor, separatorColor);
                }
            }
        } finally {
            ta.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);

        outerRect = new RectF(0, 0, 0, 0);
        innerRect = new RectF(0, 0, 0, 0);
        borderPath = new Path();
        if (cornerRadii == null) {
            setBorderRadius(borderRadius);
        }
    }

    private void setBorderRadius(float dimension) {
        this.borderRadius = dimension;
        cornerRadii = new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension,
                dimension};
    }

    public void setPasswordChar(String passwordChar) {
        this.passwordChar = passwordChar;
        // charPaint and charWidth are set up only on the first call; later calls change the string
        // but keep the first measured width.
        if (charPaint == null) {
            charPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            charPaint.setAntiAlias(true);
            charPaint.setTypeface(Typeface.MONOSPACE);
            charPaint.setTextSize(getTextSize());
            float[] widths = new float[this.passwordChar.length()];
            charPaint.getTextWidths(this.passwordChar, widths);
            charWidth = widths[0];
        }
        invalidate();
    }

    /**
     * Only read in onDraw; there is no invalidate here, so the change appears at the next redraw.
     */
    public void setShowPassword(boolean showPassword) {
        this.showPassword = showPassword;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (charPaint != null) {
            charPaint.setTextSize(getTextSize());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // draw the border
        paint.setColor(borderColor);
        borderPath.reset();
        // Outer rectangle clockwise and rounded inner rectangle counter-clockwise: under the
        // path's default winding fill the inner area becomes a hole, so filling leaves a ring
        // borderWidth thick.
        borderPath.addRect(outerRect, Path.Direction.CW);
        borderPath.addRoundRect(innerRect, cornerRadii, Path.Direction.CCW);
        canvas.drawPath(borderPath, paint);

        // draw the seperators
        paint.setColor(separatorColor);
        paint.setStrokeWidth(separatorWidth);
        // Example: width 600, borderWidth 5, maxLength 6 gives (600 - 10) / 6 ≈ 98.33 px per cell.
        float cellWidth = (viewWidth - borderWidth * 2) / maxLength;
        float separatorHeight = innerRect.bottom - innerRect.top;
        float startX;
        // maxLength cells need maxLength - 1 separators; in the example they sit at x ≈ 103.3,
        // 201.7, 300, 398.3 and 496.7.
        for (int i = 1; i < maxLength; i++) {
            startX = i * cellWidth + borderWidth;
            canvas.drawLine(startX, innerRect.top, startX, innerRect.bottom, paint);
        }

        // draw the password character
        float cx = viewHeight / 2;
        float currentCx = cellWidth / 2;
        int actualPasswordWidth = passwordWidth;
        int actualPasswordHeight = passwordHeight;
        // Mask text uses charPaint; shown real characters fall back to the EditText's own paint
        // when no mask string exists.
        TextPaint textPaint = charPaint != null ? charPaint : getPaint();

        // Text wins over the drawable when a mask string exists or the password is shown; shifting
        // left by charWidth / 2 centres a glyph of that width.
        if (showPassword || charPaint != null) {
            int color = getTextColors().getColorForState(getDrawableState(), getTextColors().getDefaultColor());
            textPaint.setColor(color);
            currentCx -= charWidth / 2;
        } else if (passwordDrawable != null) {
            // The size falls back in stages: styled size, then intrinsic size, then cell width or
            // inner height minus 2 pixels.
            if (actualPasswordWidth <= 0) {
                actualPasswordWidth = passwordDrawable.getIntrinsicWidth();
            }
            if (actualPasswordHeight <= 0) {
                actualPasswordHeight = passwordDrawable.getIntrinsicHeight();
            }
            if (actualPasswordWidth <= 0) {
                actualPasswordWidth = (int) (cellWidth - 2);
            }
            if (actualPasswordHeight <= 0) {
                actualPasswordHeight = (int) (separatorHeight - 2);
            }
        }

        int w2 = actualPasswordWidth / 2;
        int h2 = actualPasswordHeight / 2;

        Editable text = getText();
        for (int i = 0; i < text.length(); i++) {
            // Example: with 98.33 px cells and borderWidth 5, character 2 centres at 5 + 196.67 +
            // 49.17 ≈ 250.8 before any text offset.
            float cellCx = borderWidth + (cellWidth * i + currentCx);
            if (showPassword || charPaint != null) {
                // The baseline sits half the text size below the vertical centre, which roughly
                // centres the glyph's height.
                canvas.drawText(showPassword ? String.valueOf(text.charAt(i)) : passwordChar, cellCx, cx + textPaint.getTextSize() / 2, textPaint);
            } else if (passwordDrawable != null) {
                // Bounds are centred on the cell centre and the view's vertical centre, with w2
                // and h2 the halves of the chosen size.
                passwordDrawable.setBounds((int) cellCx - w2, (int) (cx - h2), (int) (cellCx + w2),
                        (int) (cx + h2));
                passwordDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        outerRect.right = viewWidth;
        outerRect.bottom = viewHeight;
        // innerRect is the outer rectangle inset by borderWidth on every side, e.g. 600 by 60
        // gives 5, 5, 595, 55.
        innerRect.set(outerRect.left + borderWidth, outerRect.top + borderWidth,
                outerRect.right - borderWidth, outerRect.bottom - borderWidth);
    }
}
