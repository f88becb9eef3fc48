/*
 * Shows autofocus progress by swapping this view's background among up to three drawables read
 * from layout attributes. Each show method replaces the current background, and clear removes it.
 */
package com.quaroren.opencvcamera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.quaroren.opencvcamera.R;
import com.quaroren.opencvcamera.utils.IFocusIndicator;

public class FocusIndicatorView extends View implements IFocusIndicator {

    /**
     * Each id stays 0 when its attribute is absent from the layout, and the matching show method
     * then does nothing.
     */
    private int drawableFocusing;
    private int drawableFocused;
    private int drawableFocusFailed;

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FocusIndicator, 0, 0);
        int n = arr.getIndexCount();
        // Visits only the attributes actually set in XML, so ids for unset ones keep their default
        // of 0.
        for (int i = 0; i < n; i++) {
            int attr = arr.getIndex(i);

            if (attr == R.styleable.FocusIndicator_drawableFocusing) {
                this.drawableFocusing = arr.getResourceId(attr, 0);
            } else if (attr == R.styleable.FocusIndicator_drawableFocused) {
                this.drawableFocused = arr.getResourceId(attr, 0);
            } else if (attr == R.styleable.FocusIndicator_drawableFocusFailed) {
                this.drawableFocusFailed = arr.getResourceId(attr, 0);
            }
        }
        // Must follow all reads, since the array cannot be used after it is recycled.
        arr.recycle();
    }

    private void setDrawable(int id) {
        setBackgroundDrawable(getResources().getDrawable(id));
    }

    @Override
    public void showStart() {
        // For example, with no focusing drawable set, the earlier success or failure image stays
        // visible.
        if (this.drawableFocusing > 0) {
            setDrawable(this.drawableFocusing);
        }
    }

    @Override
    public void showSuccess() {
        if (this.drawableFocused > 0) {
            setDrawable(this.drawableFocused);
        }
    }

    @Override
    public void showFail() {
        if (this.drawableFocusFailed > 0) {
            setDrawable(this.drawableFocusFailed);
        }
    }

    @Override
    public void clear() {
        // Passing null removes the background entirely, hiding whichever indicator was last shown.
        setBackgroundDrawable(null);
    }
}
