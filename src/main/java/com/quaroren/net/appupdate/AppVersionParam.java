/*
 * Request body for the upgrade check. The constructor fills appdomain, versionCode, deviceType,
 * imei and districtCode, while the other fields stay null or zero unless a setter is called. @Keep
 * on the class keeps its members from being removed or renamed by code shrinking.
 */
package com.quaroren.net.appupdate;

import android.support.annotation.Keep;

@Keep
class AppVersionParam {
    private String appdomain; // 客户端应用域名
    private int versionCode;
    /**
     * An int code; CheckUpgradeRequest receives 0 for it from AppVersionCheck.
     */
    private int deviceType;
    private String imei;
    private String districtCode;
    /**
     * versionId through endPublishDate default to 0 or null, because the constructor leaves them
     * for the setters.
     */
    private long versionId;
    private String versionName;
    private String apkMd5;
    private String downloadLink;
    private String descript;
    private int upgradStrategy;
    /**
     * The start/end version codes and the start/end publish dates are held as separate bounds, and
     * the class never checks that start is at most end.
     */
    private int startVersionCode;
    private int endVersionCode;
    /**
     * Publish dates are Strings here, while the response class stores publishDate as a long.
     */
    private String startPublishDate;
    private String endPublishDate;

    /**
     * Parameter order differs from CheckUpgradeRequest's constructor: here versionCode and
     * deviceType come before imei and districtCode. The super() call adds nothing beyond Object's
     * constructor.
     */
    public AppVersionParam(String appdomain, int versionCode, int deviceType,
                           String imei, String districtCode) {
        super();
        this.appdomain = appdomain;
        this.versionCode = versionCode;
        this.deviceType = deviceType;
        this.imei = imei;
        this.districtCode = districtCode;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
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

    public int getUpgradStrategy() {
        return upgradStrategy;
    }

    public void setUpgradStrategy(int upgradStrategy) {
        this.upgradStrategy = upgradStrategy;
    }

    public int getStartVersionCode() {
        return startVersionCode;
    }

    public void setStartVersionCode(int startVersionCode) {
        this.startVersionCode = startVersionCode;
    }

    public int getEndVersionCode() {
        return endVersionCode;
    }

    public void setEndVersionCode(int endVersionCode) {
        this.endVersionCode = endVersionCode;
    }

    public String getStartPublishDate() {
        return startPublishDate;
    }

    public void setStartPublishDate(String startPublishDate) {
        this.startPublishDate = startPublishDate;
    }

    public String getEndPublishDate() {
        return endPublishDate;
    }

    public void setEndPublishDate(String endPublishDate) {
        this.endPublishDate = endPublishDate;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

}
