/*
 * Holds the relative endpoint path shared by the upgrade check request.
 */
package com.quaroren.net.appupdate;

class AppVersionPaths {
    static String path = "service/appversion/checkUpgrad";
}
