/*
 * Body of an error log report: module, tag, message, stack trace as text, level, device info and a
 * timestamp. ErrorLogRequest fills it through the six-argument constructor. The no-argument
 * constructor and the setters allow reflective or field-by-field filling.
 */
package com.quaroren.net.errlog.param;

import com.quaroren.access.sdk.common.SysModule;

public class ErrorLogParam {

    /**
     * 日志所属模块
     */
    private SysModule module;
    /**
     * 日志的标签
     */
    private String tag;
    /**
     * 异常消息
     */
    private String message;
    /**
     * 异常堆栈信息，只是一个字符串
     */
    private String stackTrace;
    /**
     * 日志级别
     */
    private int level;
    /**
     * 设备信息
     */
    private String deviceInfo;
    /**
     * 异常发生时间
     */
    private long timestamp;


    /**
     * Leaves every field at its default: null references, a level of 0 and a timestamp of 0.
     */
    public ErrorLogParam() {
    }

    /**
     * 构造器
     *
     * @param module       日志所属模块
     * @param tag          异常的标签
     * @param message      异常消息
     * @param stackTrace   异常堆栈信息
     * @param level        日志级别
     * @param deviceInfo   设备信息
     */
    public ErrorLogParam(SysModule module, String tag, String message, String stackTrace, int level, String deviceInfo) {
        // The timestamp is not among the arguments, so it stays 0 until setTimestamp is called.
        this.module = module;
        this.tag = tag;
        this.message = message;
        this.stackTrace = stackTrace;
        this.level = level;
        this.deviceInfo = deviceInfo;
    }

    public SysModule getModule() {
        return module;
    }

    public void setModule(SysModule module) {
        this.module = module;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * level is a plain int; neither the constructor nor the setter checks its range.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The value is stored as given; no unit or range is enforced.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
