/*
 * ImageView that can merge each new image into a fixed overlay bitmap. With superposition on,
 * setImageDrawable draws the overlay first, then draws the incoming bitmap scaled into a rectangle
 * inset from the overlay's edges, and shows the merged result. The overlay and its inset come from
 * styled attributes read in init.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaroren.emailyzkz.StyleableAttrs;

public class SuperpositionEffectImageView extends ImageView {

    private Bitmap overlayBitmap;
    private Drawable overlayDrawable;
    private int overlayInset;
    private boolean superposition;

    /**
     * This constructor skips init, so only the constructors that take attributes load the overlay.
     */
    public SuperpositionEffectImageView(Context context) {
        super(context);
    }

    public SuperpositionEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SuperpositionEffectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SuperpositionEffectView, defStyle, 0);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            if (index == 0) {
                overlayDrawable = array.getDrawable(index);
            } else if (index == 1) {
                overlayInset = array.getDimensionPixelSize(index, 0);
            }
        }
        array.recycle();
        // Needs the overlay attribute to be a BitmapDrawable; its bitmap is copied beneath every
        // merged image.
        overlayBitmap = ((BitmapDrawable) overlayDrawable).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Rect rect = new Rect();

        // The flag is checked on each call and does not redraw the current image, so
        // setSuperposition has to be called before setImageDrawable to take effect.
        if (!superposition) {
            super.setImageDrawable(drawable);
        } else {
            // Here the incoming drawable must be a BitmapDrawable; if its bitmap is null, nothing
            // is set and the previous image stays.
            Bitmap background = ((BitmapDrawable) drawable).getBitmap();
            if (background != null) {

                int backgroundWidth = background.getWidth();
                int backgroundHeight = background.getHeight();

                int overlayWidth = overlayBitmap.getWidth();
                int overlayHeight = overlayBitmap.getHeight();

                // The height keeps the image's aspect ratio. For example, a 200x300 overlay with
                // inset 10 and a 400x600 image gives width 188, height 282 and the rectangle (2,
                // 10, 192, 292).
                int rectWidth = overlayWidth - overlayInset - 2;
                int rectHeight = backgroundHeight * rectWidth / backgroundWidth;

                if (rect.isEmpty()) {
                    rect.set(2, overlayInset, overlayWidth - overlayInset + 2, overlayInset + rectHeight);
                }

                // The result has the overlay's size, and the image shows only inside its rectangle
                // on top of the overlay.
                Bitmap newBitmap = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(overlayBitmap, 0, 0, null);
                canvas.drawBitmap(background, null, rect, null);
                super.setImageDrawable(new BitmapDrawable(getResources(), newBitmap));
            }

        }
    }

    public void setSuperposition(boolean superposition) {
        this.superposition = superposition;
    }
}
