/*
 * Authenticated request that wraps an AppVersionParam in QuarorenRequest, sends it to the shared
 * upgrade path, and parses the reply as a ResponseSingle of the server-side AppVersionInfo bean.
 */
package com.quaroren.net.appupdate;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.appversion.bean.AppVersionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class CheckUpgradeRequest extends
        AuthRequest<QuarorenRequest<AppVersionParam>, ResponseSingle<AppVersionInfo>> {

    private static final String path = AppVersionPaths.path;

    /**
     * The TypeToken is built once and shared as a static, and its anonymous subclass keeps the
     * generic argument for deserialization.
     */
    private static final TypeToken<ResponseSingle<AppVersionInfo>> responseType = new TypeToken<ResponseSingle<AppVersionInfo>>() {
    };

    public CheckUpgradeRequest(String appdomain, int versionCode, String imei,
                               String districtCode, int deviceType) {
        // Arguments are reordered into AppVersionParam's order: appdomain, versionCode,
        // deviceType, imei, districtCode.
        super(path, new QuarorenRequest<AppVersionParam>(new AppVersionParam(
                appdomain, versionCode, deviceType, imei, districtCode)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
