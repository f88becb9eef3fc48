package com.quaroren.splash.manager;

/**
 * The outcome category of a task.
 */
public enum TaskResultType
{
	/** 成功 */
	Success,
	/** 致命错误 */
	Fatal,
	/** 一般错误 */
	Warn,
	/** 忽略 */
	Ignore,
}
