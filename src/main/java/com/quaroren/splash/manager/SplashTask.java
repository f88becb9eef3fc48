/*
 * Unit of work for SplashBufferManager: its thread name and priority, whether it is awaited or
 * cancelled, its work, and a completion hook.
 */
package com.quaroren.splash.manager;

import com.quaroren.app.communication.jsonclient.ExecuteException;

public abstract class SplashTask<T> {
	public abstract String getName();
	public abstract int getPriority();
	public abstract boolean isEnabled();
	public abstract boolean isCancellable();
	public abstract TaskResult<T> run() throws ExecuteException;
	public abstract void onFinished(Callback<TaskResult<T>> callback);
}
