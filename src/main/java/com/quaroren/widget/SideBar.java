/*
 * Draws the letters set by setTextString in equal-height cells down the view and maps touches to
 * those cells. A touch reports a letter only when it enters a different cell from the last one
 * reported. Lifting or cancelling clears that memory, so the next touch reports even the same
 * letter again.
 */
package com.quaroren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters; touching or sliding over a letter reports it with its index.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, int index);
    }

    private String[] letters = new String[0];
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the last reported cell, or -1 when no touch is in progress.
     */
    private int touched = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextString(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The baseline sits a third of the text size below the cell centre, which roughly
            // centres the glyphs in their cell.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters or no height, the touch is not consumed.
        if (letters.length == 0 || getHeight() == 0) return false;
        // Example: 26 letters, a height of 520 and y = 130 give index 6. A point past the bottom
        // gives an index of 26 or more, which reports nothing, but the event is still consumed.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                return true;
            default:
                if (index >= 0 && index < letters.length && index != touched) {
                    touched = index;
                    if (listener != null) listener.onTouchingLetterChanged(letters[index], index);
                }
                return true;
        }
    }
}
