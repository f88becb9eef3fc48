/*
 * Version details for one app release, made Parcelable so it can pass between Android components.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, with id
 * first and isCurrentVersion last as a single byte, so any added field must go at the same
 * position in both. A no-argument constructor and a copy constructor cover building the object
 * field by field or from another instance.
 */
package com.quaroren.net.appupdate.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 *
 */
public class AppVersionInfo implements Parcelable {

    private long id;
    private String appdomain; // 客户端应用域名
    private int versionCode;
    private String versionName;
    private long publishDate;
    private String apkMd5;
    private String downloadLink;
    private String descript;
    private int deviceType;
    private int upgradStrategy;
    /**
     * Stored as a boolean but parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean isCurrentVersion;// 标识是否是当前用户使用的版本

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<AppVersionInfo> CREATOR = new Creator<AppVersionInfo>() {
        @Override
        public AppVersionInfo createFromParcel(Parcel source) {
            return new AppVersionInfo(source);
        }

        @Override
        public AppVersionInfo[] newArray(int size) {
            return new AppVersionInfo[size];
        }
    };

    public AppVersionInfo() {
    }

    /**
     * Copies ten fields but not isCurrentVersion, so a copy always has it false. A null argument
     * yields an instance with all default values.
     */
    public AppVersionInfo(AppVersionInfo vo) {
        if (vo != null) {
            setApkMd5(vo.getApkMd5());
            setAppdomain(vo.getAppdomain());
            setDescript(vo.getDescript());
            setDeviceType(vo.getDeviceType());
            setDownloadLink(vo.getDownloadLink());
            setId(vo.getId());
            setPublishDate(vo.getPublishDate());
            setUpgradStrategy(vo.getUpgradStrategy());
            setVersionCode(vo.getVersionCode());
            setVersionName(vo.getVersionName());
        }
    }

    /**
     * Each read must match the type and position of its write. Reading one long as an int, for
     * example, would shift every later value.
     */
    protected AppVersionInfo(Parcel in) {
        this.id = in.readLong();
        this.appdomain = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.publishDate = in.readLong();
        this.apkMd5 = in.readString();
        this.downloadLink = in.readString();
        this.descript = in.readString();
        this.deviceType = in.readInt();
        this.upgradStrategy = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 written for true.
        this.isCurrentVersion = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.appdomain);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeLong(this.publishDate);
        dest.writeString(this.apkMd5);
        dest.writeString(this.downloadLink);
        dest.writeString(this.descript);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.upgradStrategy);
        dest.writeByte(this.isCurrentVersion ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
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

    /**
     * The getter is named getIsCurrentVersion, the same as the bean getter that
     * AppVersionCheck.convertInfo copies from.
     */
    public boolean getIsCurrentVersion() {
        return isCurrentVersion;
    }

    public void setIsCurrentVersion(boolean isCurrentVersion) {
        this.isCurrentVersion = isCurrentVersion;
    }
}
