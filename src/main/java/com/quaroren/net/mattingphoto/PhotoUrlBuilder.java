/*
 * Builds photo URLs by filling a path pattern with a PhotoTypeEnum constant's name and a file
 * name, then resolving that path through EndPointRouter to a full URL. The certificate, print
 * effect and certificate effect variants then append optional credBaseId and bgColor query
 * parameters.
 */
package com.quaroren.net.mattingphoto;

import android.text.TextUtils;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.mattingphoto.sdk.common.PhotoTypeEnum;

/**
 * <p>Description: 图片uri助手类</p>
 */
public class PhotoUrlBuilder {

    /**
     * 文件路径pattern<p>类型<p>文件名.png
     */
    private static String originalPathPattern = "service/sec/makePhoto/%s/%s.png";

    /**
     * 抠图文件路径pattern
     */
    private static String matttingPathPattern = "service/sec/makePhoto/%s/%s/%s/%s.png";

    /**
     * 根据原始图片文件名称获取原始图片url
     *
     * @param fileName 原始图片文件名称
     * @return 原始图片url
     */
    public static String getOriginalPhotoUrl(String fileName) {
        // With fileName "f1" the path is "service/sec/makePhoto/originalPhoto/f1.png", because
        // name() returns the enum constant's declared name.
        String path = String.format(originalPathPattern, PhotoTypeEnum.originalPhoto.name(), fileName);
        final EndPointRouter.EndPoint router = EndPointRouter.getInstance().route(path);
        return router.url;
    }

    /**
     * 根据抠图图片文件名称获取抠图图片url
     *
     * @param fileName 抠图图片名称
     * @return 抠图图片url
     */
    public static String getMattingPhotoUrl(String fileName) {
        // Uses the same two-part pattern as the original URL; only the type segment changes, to
        // mattingPhoto.
        String path = String.format(originalPathPattern, PhotoTypeEnum.mattingPhoto.name(), fileName);
        final EndPointRouter.EndPoint router = EndPointRouter.getInstance().route(path);
        return router.url;
    }

    /**
     * 根据证件基础库指标获取证件照片图像
     *
     * @param fileName 图片文件名称
     * @param basicId  证件标准id
     * @param bgColor  背景色
     * @return 证件照片url
     */
    public static String getTidPhotoUrl(String fileName, String basicId, int bgColor) {
        // The path segment is tidPhoto; the router's URL is then extended with query parameters.
        String path = String.format(originalPathPattern, PhotoTypeEnum.tidPhoto.name(), fileName);
        final EndPointRouter.EndPoint router = EndPointRouter.getInstance().route(path);
        String url = router.url;
        // An empty or null basicId adds no credBaseId parameter.
        if (!TextUtils.isEmpty(basicId)) {
            url += "?credBaseId=" + basicId;
        }
        // Only a positive color is sent; 0 or a negative value adds nothing.
        if (bgColor > 0) {
            // Picks the separator: with basicId "A1" and bgColor 5 the URL ends in
            // "?credBaseId=A1&bgColor=5", and without basicId it ends in "?bgColor=5".
            if (url.indexOf("?") > 0) {
                url += "&bgColor=" + bgColor;
            } else {
                url += "?bgColor=" + bgColor;
            }
        }
        return url;
    }

    /**
     * 根据证件基础库指标获取印刷效果图像
     *
     * @param fileName 图片文件名称
     * @param basicId  证件标准id
     * @param bgColor  背景色
     * @return 印刷效果图片url
     */
    public static String getPrintEffectPhotoUrl(String fileName, String basicId, int bgColor) {
        // Same query building as getTidPhotoUrl, but with the printEffectPhoto type segment.
        String path = String.format(originalPathPattern, PhotoTypeEnum.printEffectPhoto.name(), fileName);
        final EndPointRouter.EndPoint router = EndPointRouter.getInstance().route(path);
        String url = router.url;
        if (!TextUtils.isEmpty(basicId)) {
            url += "?credBaseId=" + basicId;
        }
        if (bgColor > 0) {
            if (url.indexOf("?") > 0) {
                url += "&bgColor=" + bgColor;
            } else {
                url += "?bgColor=" + bgColor;
            }
        }
        return url;
    }

    /**
     * 根据证件基础库指标获取证件效果图片
     *
     * @param fileName 图片文件名称
     * @param credId   证件标准id
     * @param bgColor  背景色
     * @return 证件效果图片url
     */
    public static String getCredEffectPhotoUrl(String fileName, String credId, int bgColor) {
        // credId fills the same credBaseId parameter; the type segment is credEffectPhoto.
        String path = String.format(originalPathPattern, PhotoTypeEnum.credEffectPhoto.name(), fileName);
        final EndPointRouter.EndPoint router = EndPointRouter.getInstance().route(path);
        String url = router.url;
        if (!TextUtils.isEmpty(credId)) {
            url += "?credBaseId=" + credId;
        }
        if (bgColor > 0) {
            if (url.indexOf("?") > 0) {
                url += "&bgColor=" + bgColor;
            } else {
                url += "?bgColor=" + bgColor;
            }
        }
        return url;
    }

}
