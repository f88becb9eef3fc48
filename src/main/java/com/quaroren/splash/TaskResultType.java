package com.quaroren.splash;

/**
 * <p>文件描述: 任务结果等级类型</p>
 * <p>其他说明: 1. Success 表示任务成功完成，没有异常发生
 *           2. Fatal   表示 发生致命结果，任务没有完成，需要进行全局通知，导致后续结果类型不为Success的任务不执行
 *           3. Warn    表示 发生一般异常结果，任务没有完成，但只要不影响该模块其他的任务执行
 *           4. Ignore  表示 发生异常，但该结果对于程序运行无影响，可直接忽略
 * </p>
 */

public enum TaskResultType {
    /**
     * Only Fatal stops later tasks; Warn and Ignore let them run.
     */
    Success,
    Fatal,
    Warn,
    Ignore
}
