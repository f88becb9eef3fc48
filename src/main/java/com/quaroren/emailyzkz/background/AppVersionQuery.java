/*
 * Asks the update service for the latest app version. execute only forwards to queryAppVersion and
 * returns its response unchanged.
 */
package com.quaroren.emailyzkz.background;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.appupdate.AppVersionCheck;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.os.JoyeEnvironment;

/**
 * 获取最新版本号
 */
public class AppVersionQuery implements Executable {
    @Override
    public Object execute() {
        return queryAppVersion();
    }

    public ResponseSingle<AppVersionInfo> queryAppVersion(){
        // The check is keyed by the installed version code, the device IMEI and the city code in
        // preferences, and all three are read fresh on each call.
        AppVersionCheck appVersionCheck = new AppVersionCheck(JoyeEnvironment.Instance.getVersionCode(),
                JoyeEnvironment.Instance.getImei(), RemPrefEver.getInstance().getCityCode());
        return appVersionCheck.fetchAppVersion();
    }
}
