/*
 * Read-only view of one photo's final-check and receipt image addresses, its masked and
 * preprocessed photo IDs, its album ID and its capture time.
 */
package com.quaroren.access.sdk.model.photo;

import java.util.Date;

public interface PhotoUrls {
    //终勘照片地址
    String getTidPhotoUrl();

    //回执单地址
    String getReceiptPhotoUrl();

    //覆盖过后的回执单ID
    long getMaskReceiptId();

    //覆盖过后的终勘照片ID
    long getMaskTidPhotoId();

    //预处理照片ID
    long getPrePhotoId();

    //相册ID
    long getAlbumId();

    //采集时间
    Date getGatherTime();

}
