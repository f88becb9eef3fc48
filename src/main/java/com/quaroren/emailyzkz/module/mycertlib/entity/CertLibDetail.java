/*
 * Mutable holder for one certificate-library item as shown in a list: a district cert type,
 * display name, decoded Bitmap, selection and expiry flags, photo and file paths, and a background
 * colour int. Each field is read and written only through a plain getter and setter with no
 * validation. Unset references therefore stay null, both flags start false and bgColor starts at
 * 0.
 */
package com.quaroren.emailyzkz.module.mycertlib.entity;

import android.graphics.Bitmap;

import com.quaroren.net.certtype.response.DistrictCertType;

public class CertLibDetail {
    private DistrictCertType certType;
    private String certName;
    /**
     * Stores the caller's Bitmap reference as given, so whoever supplies the image decides its
     * lifetime.
     */
    private Bitmap bitmap;
    /**
     * Selection state is independent of expired; no method here links the two flags.
     */
    private boolean checked;
    private boolean expired;
    private String photoPath;
    private String filePath;
    /**
     * Colour as a packed int, 0 until setBgColor is called.
     */
    private int bgColor;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DistrictCertType getCertType() {
        return certType;
    }

    public void setCertType(DistrictCertType certType) {
        this.certType = certType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
