/*
 * Carries what MergePhotosTask produces for one photo: the original photo plus the tid and receipt
 * composites, either of which stays null when it was not produced.
 */
package com.quaroren.emailyzkz.module.result;

import android.graphics.Bitmap;

public class MergeResult {
    private Bitmap receiptBitmap;
    private Bitmap tidBitmap;
    private Bitmap photoBitmap;

    public Bitmap getReceiptBitmap() {
        return receiptBitmap;
    }

    public void setReceiptBitmap(Bitmap receiptBitmap) {
        this.receiptBitmap = receiptBitmap;
    }

    public Bitmap getTidBitmap() {
        return tidBitmap;
    }

    public void setTidBitmap(Bitmap tidBitmap) {
        this.tidBitmap = tidBitmap;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }
}
