package com.quaroren.opencv.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loader target without a view: keeps the loaded overlay drawable for the crop viewer.
 */
class DrawableLoader implements ImageAware {

    interface Callback extends ImageLoadingListener {
        void onDrawableLoaded();
    }

    private final Resources resources;
    private final Callback callback;
    private Drawable drawable;
    private boolean collected;

    DrawableLoader(Resources resources, Callback callback) {
        this.resources = resources;
        this.callback = callback;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public int getId() {
        return hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable d) {
        recycleBitmap();
        drawable = d;
        callback.onDrawableLoaded();
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return setImageDrawable(new BitmapDrawable(resources, bitmap));
    }

    Drawable getDrawable() {
        return drawable;
    }

    /**
     * Drops the drawable; a load finishing later is not delivered any more.
     */
    void release() {
        collected = true;
        recycleBitmap();
        drawable = null;
    }

    private void recycleBitmap() {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
