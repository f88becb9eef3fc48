/*
 * Reports a WeChat share outcome: success, cancel, or an error with a code and a message.
 */
package com.quaroren.sharesdk.wx;

public interface WxShareCallback {
    public void onSuccess();

    public void onCancel();

    public void onError(int code,String msg);
}
