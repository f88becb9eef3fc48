/*
 * Relative server paths for the version and adsenses requests in this package.
 */
package com.quaroren.net.cms;

class ApiPaths {
    static String versionPath = "appcms/version";
    static String adsensesPath = "appcms/adsenses";
}
