package com.quaroren.access.sdk.model.photo;

/**
 * Full view of one processed photo; here the times are longs, not Date as in PhotoRecord.
 */
public interface PhotoDetail<T extends CertificateInfo, M extends ErrorResult> {
    /**
     * Album that holds this photo.
     */
    long getAlbumId();

    /**
     * Application the photo was submitted through.
     */
    String getAppId();

    /**
     * Owner of the photo.
     */
    long getUserId();

    /**
     * 图片是否合格
     *
     * @return
     */
    boolean getIsValid();

    /**
     * 照片所在的市名称
     *
     * @return
     */
    String getCityName();

    /**
     * 照片所在省名称
     *
     * @return
     */
    String getProvinceName();

    /**
     * 获取照片唯一码
     *
     * @return
     */
    String getPictureNo();

    /**
     * 照片文件名
     *
     * @return
     */
    String getPhotoFileName();

    /**
     * 证件信息
     *
     * @return
     */
    T getCertificate();

    /**
     * 有效时间
     *
     * @return
     */
    long getValidTime();

    /**
     * 是否已过期
     *
     * @return
     */
    boolean isExpired();

    /**
     * 采集时间
     *
     * @return
     */
    long getGatherTime();

    /**
     * 查看密码
     *
     * @return
     */
    String getPassword();

    /**
     * 描述
     *
     * @return
     */
    String getDesc();

    /**
     * 处理结果
     *
     * @return
     */
    int getState();

    /**
     * 处理费用
     *
     * @return
     */
    float getHandleAmount();

    /**
     * 是否有回执单
     *
     * @return
     */
    boolean getIsReceipt();

    /**
     * 回执单原图地址
     *
     * @return
     */
    String getReceiptUrl();

    /**
     * Reasons the photo failed, typed by the M parameter.
     */
    M getUnqualifiedReason();

    /**
     * Background colour of the photo as an int.
     */
    int getBgColor();

    /**
     * 原始照片ID
     *
     * @return
     */
    long getOriginPhotoId();

    //预处理照片ID
    long getPrePhotoId();

    //裁剪照片ID
    long getCutPhotoId();

    //终勘照片ID
    long getTidPhotoId();

    //覆盖过后的终勘照片ID
    long getMaskTidPhotoId();

    //回执单ID
    long getReceiptId();

    //覆盖过后的回执单ID
    long getMaskReceiptId();

    //证书照片ID
    long getCertPhotoId();

    //证书相册ID
    long getCertAlbumId();
}
