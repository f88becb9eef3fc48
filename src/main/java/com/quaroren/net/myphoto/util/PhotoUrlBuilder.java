/*
 * Builds download URLs for photo images from a file name: a relative path is formatted from a
 * fixed pattern and then turned into a full URL by EndPointRouter.
 */
package com.quaroren.net.myphoto.util;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.mattingphoto.sdk.common.PhotoTypeEnum;

/**
 * 图片的下载路径拼装
 */
public class PhotoUrlBuilder {

    /**
     * The first %s is the photo type name and the second is the file name; for type originalPhoto
     * and file name abc, the path is service/sec/makePhoto/originalPhoto/abc.png.
     */
    private static String originalPathFormat = "service/sec/makePhoto/" + "%s" + "/" + "%s.png";
    private static String detailedPathFormat = "service/sec/makePhoto/" + "%s" + "/" + "%s/%s/%s" + ".png";

    /**
     * 获取原图的下载地址
     *
     * @param photoFileName 照片文件名
     */
    public static String buildOriginalUrl(String photoFileName) {
        // 1.组装原图的请求上下文:
        String path = String.format(originalPathFormat, PhotoTypeEnum.originalPhoto.name(), photoFileName);
        // 2.生成带有端点的图片下载地址
        return EndPointRouter.getInstance().route(path).url;
    }
}
