/*
 * Gets each finished request and its result, which is null on failure.
 */
package com.quaroren.asynctask;

import com.quaroren.app.communication.jsonclient.Executable;

/**
 * 网络请求成功或失败的回调操作。
 */
public interface ResultListener<T> {
    void onResult(Executable<T> request, T result);
}
