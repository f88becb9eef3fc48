/*
 * Null-tolerant helpers that stop or release work: they cancel AsyncTasks, Timers and TimerTasks,
 * call Destroyable.onDestroy, and close streams while ignoring any exception. It also reports
 * whether the caller runs on the main looper's thread and asks NetworkMonitor whether the network
 * is connected.
 */
package com.quaroren.util;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.quaroren.net.NetworkMonitor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TaskUtils {

	public static void cancelTask(AsyncTask<?, ?, ?> task, String tag) {
		// Only a task that is neither cancelled nor finished gets cancel(true), which may
		// interrupt its running thread. A false result is logged as an error with the task's
		// status.
		if (task != null && !task.isCancelled() && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			if (task.cancel(true)) {
				Log.w("TaskUtils", tag + " stop task success " + task.getClass().getName());
			} else {
				Log.e("TaskUtils", tag + " stop task failure " + task.getStatus().name() + " "
                        + task.getClass().getName());

			}
		}
	}

	/**
	 * @return true if called in main thread
	 */
	public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
	
	public static void destroyQuietly(Destroyable destroyable) {
		if (destroyable != null) {
			destroyable.onDestroy();
			Log.w("TaskUtils", "ondestroy " + destroyable.getClass().getName());
		}
	}
	
	public static void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public static void cancelTimerTask(TimerTask timerTask) {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}
	
	public static void closeStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
	
	public static void closeStream(OutputStream outputStream) {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	public static boolean isNetworkAvailable() {
		return NetworkMonitor.getInstance().isConnected();
	}
}
