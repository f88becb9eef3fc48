/*
 * Holds one app version record as read from JSON. Each field carries a Gson SerializedName with
 * the JSON key it maps to. @Keep on the class and its fields keeps them under their names when the
 * app is shrunk, so Gson can still find them by reflection. Values arrive by deserialization,
 * through the setters, by copying another instance or by reading a Parcel, and the class holds no
 * logic beyond plain get and set.
 */
package com.quaroren.appversion.bean;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnusedDeclaration")
@Keep
public class AppVersionInfo {

    /**
     * JSON keys are matched exactly, spelling included. Renaming a Java field is harmless, but
     * changing a SerializedName value leaves that field at its default for responses that still
     * use the old key.
     */
    @SerializedName("id")
    @Keep
    private long id;
    @SerializedName("appdomain")
    @Keep
    private String appdomain;
    @SerializedName("versionCode")
    @Keep
    private int versionCode;
    @SerializedName("versionName")
    @Keep
    private String versionName;
    @SerializedName("publishDate")
    @Keep
    private long publishDate;
    @SerializedName("apkMd5")
    @Keep
    private String apkMd5;
    @SerializedName("downloadLink")
    @Keep
    private String downloadLink;
    @SerializedName("descript")
    @Keep
    private String descript;
    @SerializedName("deviceType")
    @Keep
    private int deviceType;
    @SerializedName("upgradStrategy")
    @Keep
    private int upgradStrategy;
    @SerializedName("isCurrentVersion")
    @Keep
    private boolean isCurrentVersion;

    public AppVersionInfo() {
    }

    /**
     * Copies the listed fields through the getters and setters, and the String references are
     * shared. A null argument gives an object whose fields keep their defaults of 0, null or
     * false.
     */
    public AppVersionInfo(AppVersionInfo out) {
        if (out != null) {
            this.setApkMd5(out.getApkMd5());
            this.setAppdomain(out.getAppdomain());
            this.setDescript(out.getDescript());
            this.setDeviceType(out.getDeviceType());
            this.setDownloadLink(out.getDownloadLink());
            this.setId(out.getId());
            this.setPublishDate(out.getPublishDate());
            this.setUpgradStrategy(out.getUpgradStrategy());
            this.setVersionCode(out.getVersionCode());
            this.setVersionName(out.getVersionName());
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppdomain() {
        return appdomain;
    }

    public void setAppdomain(String appdomain) {
        this.appdomain = appdomain;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getUpgradStrategy() {
        return upgradStrategy;
    }

    public void setUpgradStrategy(int upgradStrategy) {
        this.upgradStrategy = upgradStrategy;
    }

    public boolean getIsCurrentVersion() {
        return isCurrentVersion;
    }

    public void setIsCurrentVersion(boolean isCurrentVersion) {
        this.isCurrentVersion = isCurrentVersion;
    }

    /**
     * Reads values back in a fixed order: apkMd5, appdomain, descript, deviceType, downloadLink,
     * id, publishDate, upgradStrategy, versionCode, versionName. A Parcel carries no field names,
     * so whatever wrote it must write the same types in this same order. One mismatch shifts every
     * later read.
     */
    AppVersionInfo(Parcel p) {
        this.setApkMd5(p.readString());
        this.setAppdomain(p.readString());
        this.setDescript(p.readString());
        this.setDeviceType(p.readInt());
        this.setDownloadLink(p.readString());
        this.setId(p.readLong());
        this.setPublishDate(p.readLong());
        this.setUpgradStrategy(p.readInt());
        this.setVersionCode(p.readInt());
        this.setVersionName(p.readString());
    }
}
