/*
 * Gson-mapped description of an original certificate photo: id, submit time, expired flag, stored
 * path and file name. Each field is bound to a JSON key of the same name by @SerializedName, and
 * @Keep marks it for retention. The fields use boxed types, so a value missing from the JSON or
 * not passed to a constructor stays null rather than 0 or false. The three constructors fill
 * progressively more fields, and only the path can be changed after construction.
 */
package com.quaroren.emailyzkz.module.mycertlib.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class CertLibOriginalInfo {
    @Keep
    @SerializedName("certOriginalPhotoId")
    private Long certOriginalPhotoId;

    @Keep
    @SerializedName("certOriginalPhotoSubmitTime")
    private Long certOriginalPhotoSubmitTime;

    @Keep
    @SerializedName("certOriginalPhotoIsExpired")
    private Boolean certOriginalPhotoIsExpired;

    @Keep
    @SerializedName("certOriginalPhotoPath")
    private String certOriginalPhotoPath;

    @Keep
    @SerializedName("photoFileName")
    private String photoFileName;

    /**
     * Id-only form: the submit time, flag, path and file name all stay null.
     */
    public CertLibOriginalInfo(Long certOriginalPhotoId) {
        this.certOriginalPhotoId=certOriginalPhotoId;

    }

    /**
     * Leaves the path and file name null until setCertOriginalPhotoPath is called or the object is
     * built by Gson.
     */
    public CertLibOriginalInfo(Long certOriginalPhotoId, Long certOriginalPhotoSubmitTime,Boolean certOriginalPhotoIsExpired){
        this.certOriginalPhotoId=certOriginalPhotoId;
        this.certOriginalPhotoSubmitTime=certOriginalPhotoSubmitTime;
        this.certOriginalPhotoIsExpired=certOriginalPhotoIsExpired;
    }

    /**
     * In this form the path comes before the expired flag, whereas in the three-argument form the
     * flag directly follows the submit time.
     */
    public CertLibOriginalInfo(Long certOriginalPhotoId, Long certOriginalPhotoSubmitTime,String certOriginalPhotoPath,Boolean certOriginalPhotoIsExpired,String photoFileName){
        this.certOriginalPhotoId=certOriginalPhotoId;
        this.certOriginalPhotoSubmitTime=certOriginalPhotoSubmitTime;
        this.certOriginalPhotoPath=certOriginalPhotoPath;
        this. certOriginalPhotoIsExpired= certOriginalPhotoIsExpired;
        this.photoFileName=photoFileName;
    }

    public Long getCertOriginalPhotoId() {
        return certOriginalPhotoId;
    }

    public String getCertOriginalPhotoPath() {
        return certOriginalPhotoPath;
    }

    public void setCertOriginalPhotoPath(String certOriginalPhotoPath) {
        this.certOriginalPhotoPath = certOriginalPhotoPath;
    }

    /**
     * Returns the boxed value as stored, which is null for the id-only constructor or when the key
     * was absent. Unboxing it straight into a boolean would then throw.
     */
    public Boolean getCertOriginalPhotoIsExpired() {
        return certOriginalPhotoIsExpired;
    }
    public String getPhotoFileName() {
        return photoFileName;
    }
}
