/*
 * Error result of a photo check: a message and its number, a typed detail list, sub error codes
 * for the app and a link to the photo rules.
 */
package com.quaroren.access.sdk.model.photo;

import java.util.List;

public interface ErrorResult<T extends Object> {

    String getMessage();

    int getMessageNo();

    /*
     * 错误详情列表
     * */
    List<T> getErrDetailList();

    /*
     * 返回给应用的错误码列表。
     * */
    int[] getSubErrCodes();

    /*
     * 照片规范的链接。
     * */
    String getCmsUrl();
}
