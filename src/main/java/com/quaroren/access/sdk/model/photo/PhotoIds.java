package com.quaroren.access.sdk.model.photo;

import java.util.Date;

/**
 * Bundle of the IDs of the photos and receipts derived from one capture.
 */
public interface PhotoIds {
    //预处理照片ID
    long getPrePhotoId();

    //终勘照片ID
    long getTidPhotoId();

    //覆盖过后的回执单ID
    long getMaskReceiptId();

    //覆盖过后的终勘照片ID
    long getMaskTidPhotoId();

    //回执单ID
    long getReceiptId();

    //证书照片ID
    long getCertPhotoId();

    //相册ID
    long getAlbumId();

    //采集时间
    Date getGatherTime();
}
