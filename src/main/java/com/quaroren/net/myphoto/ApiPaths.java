/*
 * Relative service paths for the photo requests; CertPhotoInfoRequest prefixes its path with
 * "as/", while DeletePhotoRequest and MyPhotoListRequest use theirs unchanged.
 */
package com.quaroren.net.myphoto;

class ApiPaths {

    public static String certPhotoListPath = "sec/credPhoto/getMyCredPhotoInfoList";

    public static String deleteCertPhotoPath = "sec/credPhoto/deleteMyCredPhoto";

    public static String myPhotoListPath = "service/sec/myphoto/getMyPhotoList";

    public static String deletePhotoPath = "service/sec/myphoto/delete";
    /**
     * 内部服务：新增我的照片。
     */
    public static String addMyPhotoPath = "internal/myphoto/addMyPhoto";

}
