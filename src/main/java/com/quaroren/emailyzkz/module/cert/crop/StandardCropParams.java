/*
 * Mutable holder of crop inputs whose public fields are written directly and read either directly
 * or through the getters. ImageStandardCredView reads the primary and fallback paths, the
 * thumbnail size, the mask adapter and the cut info. ImageStandardCredDelView reads the image
 * path, the display size and the offsets.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;

/**
 * 裁剪数据存储
 */
public class StandardCropParams {

    public DistrictCertType certType;
    /**
     * Used by ImageStandardCredView only when primaryPath is null.
     */
    public String fallbackPath;
    public String primaryPath;
    /**
     * ImageStandardCredView center-crops its preview photo to exactly this width and
     * thumbnailHeight.
     */
    public int thumbnailWidth;
    public int thumbnailHeight;
    public boolean valid;
    public CredHandlingDistrict district;
    public String cachedName;
    public CertParamKeyValue paramKeyValue;
    /**
     * ImageStandardCredView reads this as the FramingSource whose far hint URI supplies the frame
     * image.
     */
    public CropMaskAdapter callback;
    /**
     * Every getter of this adapter reads the wrapped CutStandardInfo when called.
     */
    public CutStandardLocation cutInfo;

    //图片的路径
    public String imagePath;

    /**
     * In ImageStandardCredDelView, offsetX is the overlay's x measured from the view's left edge,
     * while offsetY is its y below the top of the centered thumbnail.
     */
    public float offsetX;
    public float offsetY;
    /**
     * ImageStandardCredDelView crops its thumbnail to exactly this size and then draws it
     * unscaled.
     */
    public int displayWidth;
    public int displayHeight;

    public boolean editable;
    public boolean checked;

    public DistrictCertType getCertType() {
        return certType;
    }

    public String getFallbackPath() {
        return fallbackPath;
    }

    public String getPrimaryPath() {
        return primaryPath;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public boolean isValid() {
        return valid;
    }

    public CropMaskAdapter getCallback() {
        return callback;
    }

    public CutStandardLocation getCutInfo() {
        return cutInfo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }
}
