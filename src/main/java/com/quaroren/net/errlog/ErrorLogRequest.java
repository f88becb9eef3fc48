/*
 * Authenticated request that reports one error log entry to as/sec/system/errlog and expects a
 * ResponseSingle<Boolean>. The constructor packs its six arguments into an ErrorLogParam wrapped
 * in a QuarorenRequest.
 */
package com.quaroren.net.errlog;

import com.google.gson.reflect.TypeToken;
import com.quaroren.access.sdk.common.SysModule;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.errlog.param.ErrorLogParam;

import java.lang.reflect.Type;

public class ErrorLogRequest extends AuthRequest<QuarorenRequest<ErrorLogParam>, ResponseSingle<Boolean>> {
    /**
     * Static TypeToken that keeps ResponseSingle<Boolean> through erasure for the response parser.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    /**
     * 创建异常记录。Boolean代表是否创建成功
     *
     * @param module       日志所属模块
     * @param tag          异常的标签
     * @param message      异常消息
     * @param stackTrace   异常堆栈信息
     * @param level        日志级别
     * @param deviceInfo   设备信息
     */
    public ErrorLogRequest(SysModule module, String tag, String message, String stackTrace, int level, String deviceInfo) {
        // No timestamp is passed, so the param's timestamp stays 0 unless setTimestamp is called
        // on it.
        super("as/sec/system/errlog", new QuarorenRequest<>(new ErrorLogParam(module, tag, message, stackTrace, level, deviceInfo)));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
