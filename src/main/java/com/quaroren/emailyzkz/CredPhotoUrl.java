/*
 * Builds photo addresses for the credential photo service. Each public method picks a photo type
 * and calls buildPhotoUrl, which routes a fixed path through EndPointRouter and appends query
 * parameters.
 */
package com.quaroren.emailyzkz;

import com.quaroren.app.communication.EndPointRouter;

/**
 * 证件照相关URL 调用方法
 */
public class CredPhotoUrl {

    /**
     * Relative path; the host comes from EndPointRouter on each call.
     */
    private static String showPhotoPath = "/as/sec/credPhoto/showPhoto";

    /**
     * @param pictureNo
     * @param width
     * @param height
     * @return 证件电子照片地址
     */
    public static String certPhotoUrl(String pictureNo, int width, int height) {
        return buildPhotoUrl(pictureNo, CredPhotoType.CertPhoto.name(), width, height);
    }

    /**
     * Zero sizes leave width and height out of the URL.
     */
    public static String certPhotoUrl(String pictureNo) {
        return buildPhotoUrl(pictureNo, CredPhotoType.CertPhoto.name(), 0, 0);
    }

    public static String printEffectPhotoUrl(String pictureNo, int width, int height) {
        return buildPhotoUrl(pictureNo, CredPhotoType.PrintEffectPhoto.name(), width, height);
    }

    public static String printEffectPhotoUrl(String pictureNo) {
        return buildPhotoUrl(pictureNo, CredPhotoType.PrintEffectPhoto.name(), 0, 0);
    }

    public static String receiptPhotoUrl(String pictureNo, int width, int height) {
        return buildPhotoUrl(pictureNo, CredPhotoType.ReceiptPhoto.name(), width, height);
    }

    /**
     * The type is the enum constant's name. Sizes are added only when positive, so
     * certPhotoUrl("P1", 300, 0) gives base + "?pictureNo=P1&credPhotoType=CertPhoto&width=300".
     * The picture number is appended as given.
     */
    private static String buildPhotoUrl(String pictureNo, String credPhotoType, int width, int height) {
        String basePath = EndPointRouter.getInstance().route(showPhotoPath).url;
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(basePath);
        strBuff.append("?pictureNo=").append(pictureNo);
        strBuff.append("&credPhotoType=").append(credPhotoType);
        if (width > 0) {
            strBuff.append("&width=").append(width);
        }
        if (height > 0) {
            strBuff.append("&height=").append(height);
        }
        return strBuff.toString();
    }
}
