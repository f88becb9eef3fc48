/*
 * Runs the upgrade check for the current namespace and converts the server's AppVersionInfo bean
 * into this module's Parcelable AppVersionInfo. fetchAppVersion builds a CheckUpgradeRequest,
 * executes it, and copies the session key, request number and any exception onto a fresh response.
 * The converted copy is set only on success with non-null data. Callers therefore see null data
 * both when the request fails and when the server sends no version.
 */
package com.quaroren.net.appupdate;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.NameSpaceConfig;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.appupdate.response.AppVersionInfo;

/**
 * 检查应用升级，并将结果转换为本模块的 AppVersionInfo
 *
 */
public class AppVersionCheck implements Executable {
    private int versionCode;
    private String imei;
    private String districtCode;

    @Override
    public Object execute() {
        return fetchAppVersion();
    }

    public AppVersionCheck(int versionCode, String imei, String districtCode) {
        this.versionCode = versionCode;
        this.imei = imei;
        this.districtCode = districtCode;
    }

    public ResponseSingle<AppVersionInfo> fetchAppVersion() {
        ResponseSingle<AppVersionInfo> checkUpgradeResponse = new ResponseSingle<AppVersionInfo>();
        // Two classes share the name AppVersionInfo, so the server bean is written fully
        // qualified. The last argument is deviceType, passed as 0 for every check made here.
        ResponseSingle<com.quaroren.appversion.bean.AppVersionInfo> infoSingle = new CheckUpgradeRequest(
                NameSpaceConfig.instance.getNamespace(), versionCode, imei, districtCode, 0).execute();
        ResponseCopier.copyResponseMeta(infoSingle, checkUpgradeResponse);
        if (!infoSingle.hasException()) {
            com.quaroren.appversion.bean.AppVersionInfo info = infoSingle.getData();
            if (info != null) {
                checkUpgradeResponse.setData(convertInfo(infoSingle.getData()));
            }
        }
        return checkUpgradeResponse;
    }

    /**
     * Copies the fields one by one, including isCurrentVersion, which the response class's copy
     * constructor does not carry over. Returns null for null input.
     */
    private AppVersionInfo convertInfo(com.quaroren.appversion.bean.AppVersionInfo dataSource) {
        AppVersionInfo result = null;
        if (dataSource == null) {
            return result;
        }
        result = new AppVersionInfo();
        result.setApkMd5(dataSource.getApkMd5());
        result.setAppdomain(dataSource.getAppdomain());
        result.setDescript(dataSource.getDescript());
        result.setDeviceType(dataSource.getDeviceType());
        result.setDownloadLink(dataSource.getDownloadLink());
        result.setId(dataSource.getId());
        result.setIsCurrentVersion(dataSource.getIsCurrentVersion());
        result.setPublishDate(dataSource.getPublishDate());
        result.setUpgradStrategy(dataSource.getUpgradStrategy());
        result.setVersionCode(dataSource.getVersionCode());
        result.setVersionName(dataSource.getVersionName());
        return result;
    }

}
