/*
 * An ExecuteException whose message and cause both carry a fixed photo-upload failure text.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * Description: 上传证照图片异常
 */
public class UploadPhotoException extends ExecuteException {
    public UploadPhotoException() {
        super("上传图片异常！", new Throwable("上传图片异常！"));
    }
}
