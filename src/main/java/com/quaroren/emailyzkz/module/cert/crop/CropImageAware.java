/*
 * Acts as a Universal Image Loader target that has no view. The loader hands it a drawable or a
 * bitmap, and it keeps the result as a Drawable and tells its CropImageListener through
 * onImageSet. Each new image recycles the bitmap behind the previous BitmapDrawable.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 远程配置背景图片
 */
public class CropImageAware implements ImageAware {

    private boolean collected;
    private Resources resources;
    private CropImageListener imageListener;
    Drawable drawable;

    /**
     * The listener must be non-null, because both setImage methods call it on every delivery.
     */
    public CropImageAware(Resources resources, CropImageListener imageListener) {
        this.resources = resources;
        this.imageListener = imageListener;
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
        // The id comes from identity, so two instances count as two separate targets even if they
        // are equal.
        return hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable d) {
        // The previous bitmap is recycled before it is replaced, so a drawable obtained earlier
        // from getDrawable must not be drawn once a new image arrives.
        recycleBitmap();
        drawable = d;
        // The listener is notified only after the new drawable is stored, so getDrawable inside
        // onImageSet returns the new image.
        imageListener.onImageSet();
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        recycleBitmap();
        drawable = new BitmapDrawable(resources, bitmap);
        imageListener.onImageSet();
        return true;
    }

    private void recycleBitmap() {

        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Drops the image; the loader no longer delivers to this target.
     */
    public void release() {
        collected = true;
        recycleBitmap();
        drawable = null;
    }

    public interface CropImageListener extends ImageLoadingListener {
        /**
         * 回调函数
         */
        void onImageSet();
    }
}
