/*
 * Outcome of processing one photo: a ResultType state, an error code, a message, a suggested
 * solution and the picture number.
 */
package com.quaroren.access.sdk.model.photo;

import com.quaroren.access.sdk.common.ResultType;

public interface ProcessResult2 {
    //状态码
    ResultType getState();

    //错误代码
    int getErrCode();

    //错误信息
    String getMessage();

    //解决方案
    String getSolution();

    //照片编号
    String getPictureNo();
}
