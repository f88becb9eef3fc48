/*
 * Callback taking a Runnable that a ThreadPoolExecutor refused, plus that pool.
 */
package com.quaroren.splash.manager;

import java.util.concurrent.ThreadPoolExecutor;

public interface RejectListener {
	void onRejected(Runnable r, ThreadPoolExecutor tp);
}
