/*
 * Finishes the given activity once five minutes pass with no call to onActivity. Each call cancels
 * the pending task and schedules a fresh one on a single daemon thread. shutdown cancels the task
 * and stops the executor. The constructor arms the first countdown.
 */
package com.quaroren.qrcode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes the scan screen after five minutes without a decode.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "qr-inactivity");
            // A daemon thread, so this thread alone never keeps the process running.
            t.setDaemon(true);
            return t;
        }
    });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // After shutdown no task is scheduled, because the executor would reject it.
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            // Passing true interrupts the task if it has already started.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        inactivityTimer.shutdown();
    }
}
