/*
 * Relative service paths for error info calls.
 */
package com.quaroren.net.cuterrorinfo;

class ErrorInfoPaths {
    /**
     * These fields are not final; the request classes copy a path into their own static final at
     * class load, so a later reassignment here does not reach them.
     */
    static String existsErrorInfoPath = "service/errorinfo/existsErrorInfo";
    static String existsErrorInfoByVersionPath = "service/errorinfo/existsErrorInfoByVersion";
    static String getErrorInfoPath = "service/errorinfo/getErrorInfo";
    static String getErrorInfoListAtNewPath = "service/errorinfo/getErrorInfoListAtNew";
    static String getErrorInfoListByVersionPath = "service/errorinfo/getErrorInfoListByVersion";
    static String getErrorInfoVersionPath = "service/errorinfo/getErrorInfoVersion";
}
