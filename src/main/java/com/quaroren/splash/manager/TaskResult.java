/*
 * Outcome of a task: a result type and an error code, read during collection.
 */
package com.quaroren.splash.manager;

import com.quaroren.splash.manager.TaskResultType;

public interface TaskResult<T> {
	TaskResultType getTaskResult();
	
	int getErrorCode();
}
