package com.quaroren.access.sdk.photo.cut;

/**
 * Size and face-placement limits for a certificate photo template; margins and widths come as
 * min/max pairs.
 */
public interface CertTemplate {
    /**
     * 取得唯一ID
     * @return
     */
    public long getId();

    /**
     * 取得证件名称
     * @return
     */
    public String getCertName();

    /**
     * 取得抠图方式
     * @return
     */
    public int getCutType();

    /**
     * 图片宽
     * @return
     */
    public int getWidth();

    /**
     * 图片高
     * @return
     */
    public int getHeight();

    /**
     * 图片分辨率（每英寸的像素数）
     * @return
     */
    public int getDpi();

    /**
     * 取得头部最小边距
     * @return
     */
    public int getHeadMarginTopMin();

    /**
     * 取得头部最大边距
     * @return
     */
    public int getHeadMarginTopMax();

    /**
     * 取得眼部最小边距
     * @return
     */
    public int getEyeMarginTopMin();

    /**
     * 取得眼部最大边距
     * @return
     */
    public int getEyeMarginTopMax();

    /**
     * 取得下颚最小边距
     * @return
     */
    public int getJawMarginTopMin();

    /**
     * 取得下颚最大边距
     * @return
     */
    public int getJawMarginTopMax();

    /**
     * 取得眼间距最小值
     * @return
     */
    public int getEyeDistanceMin();

    /**
     * 取得眼间距最大值
     * @return
     */
    public int getEyeDistanceMax();

    /**
     * 取得耳部边距
     * @return
     */
    public int getEarMarginLeftRight();

    /**
     * 取得头部最小宽度
     * @return
     */
    public int getHeadMinWidth();

    /**
     * 取得头部最大宽度
     * @return
     */
    public int getHeadMaxWidth();
}
