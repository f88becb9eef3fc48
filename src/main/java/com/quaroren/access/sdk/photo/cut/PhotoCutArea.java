package com.quaroren.access.sdk.photo.cut;

/**
 * Cut-in area of a certificate template photo, given as a top-left corner and a bottom corner in
 * pixels.
 */
public interface PhotoCutArea {
    /**
     * 取得证件模板照ID
     * @return
     */
    public String getBaseId();

    /**
     * 取得抠图切入区域左上X坐标
     * @return
     */
    public int getTop_x();

    /**
     * 取得抠图切入区域左上Y坐标
     * @return
     */
    public int getTop_y();

    /**
     * 取得抠图切入区域底部X坐标
     * @return
     */
    public int getBottom_x();

    /**
     * 取得抠图切入区域底部Y坐标
     * @return
     */
    public int getBottom_y();

    /**
     * 取得图片url
     * @return
     */
    public String getPictureUrl();
}
