/*
 * Acts as a Universal Image Loader target that has no view and holds the downloaded frame image
 * for ImageStandardCredView. Each delivered drawable or bitmap is stored as a Drawable after the
 * previous BitmapDrawable's bitmap is recycled. Then onPhotoReady tells the listener, which reads
 * the result through getDrawable.
 */
package com.quaroren.emailyzkz.module.cert.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoImageAware implements ImageAware {

    private boolean collected;
    private Resources resources;
    private PhotoLoadListener loadListener;
    Drawable drawable;

    /**
     * The listener must be non-null, since both setImage methods call onPhotoReady on every
     * delivery.
     */
    public PhotoImageAware(Resources resources, PhotoLoadListener loadListener) {
        this.resources = resources;
        this.loadListener = loadListener;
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
        // Nothing in this class sets collected, so it stays false.
        return collected;
    }

    @Override
    public int getId() {
        // The id comes from identity, so each instance is a separate target for the loader.
        return hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {

        // Recycling comes first, so a drawable obtained earlier from getDrawable must not be drawn
        // after a new image is delivered.
        recycleBitmap();
        this.drawable = drawable;
        // The drawable is stored before the listener is notified, so getDrawable inside
        // onPhotoReady already returns the new image.
        loadListener.onPhotoReady();
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        recycleBitmap();
        this.drawable = new BitmapDrawable(resources, bitmap);
        loadListener.onPhotoReady();
        return true;
    }

    private void recycleBitmap() {

        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    /**
     * Returns null until the first delivery, and afterwards the most recent image.
     */
    Drawable getDrawable() {
        return drawable;
    }

    public interface PhotoLoadListener extends ImageLoadingListener {
        /**
         * set image
         */
        void onPhotoReady();
    }


}
