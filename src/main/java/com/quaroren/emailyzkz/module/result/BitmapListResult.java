/*
 * Holds the bitmaps produced for one certificate photo, plus a flag telling whether the cut result
 * counts as effective; HandleMultiCertResultTask copies that flag into each CertResultItem it
 * builds.
 */
package com.quaroren.emailyzkz.module.result;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapListResult {


    /*
  当前证件的response 结果
   */
    private List<Bitmap> bitmaps;

    /*
    裁切的结果是否有效
     */
    private boolean effective;

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }


    public boolean isEffective() {
        return effective;
    }

    public void setEffective(boolean effective) {
        this.effective = effective;
    }

}
