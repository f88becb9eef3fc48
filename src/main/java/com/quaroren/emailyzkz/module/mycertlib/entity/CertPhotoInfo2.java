/*
 * Mutable holder that pairs a photo's path and name with an optional decoded Bitmap. Each field is
 * a plain getter and setter pair with no validation, so any value that is never set stays null.
 */
package com.quaroren.emailyzkz.module.mycertlib.entity;

import android.graphics.Bitmap;

public class CertPhotoInfo2 {
    private String photoPath;
    private String photoName;
    private Bitmap photoBitmap;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }
}
