/*
 * Turns upload status codes into a simulated percentage. Status 0 starts a HandlerThread that adds
 * 2 per second up to 14 and arms a timeout, status 1 adds 5 every two seconds from 15 up to 85,
 * and status 2 reports 100; statuses 2, 3 and 4 stop the thread. Values reach the UploadHandle set
 * through onHandle via onStep, with ticks arriving on the handler thread, not the main thread. A
 * lock on ProgressTracker.class, shared by all instances, guards status and the handler. If the
 * timeout fires before an end status, onDone is sent and the listener is dropped.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * 上传进度跟踪：按状态在后台线程推进进度，超时后结束并通知观察者
 */
public class ProgressTracker implements UploadListener {

    private final static String TAG = ProgressTracker.class.getSimpleName();

    /**
     * A value of 0 or less falls back to 180 seconds in startProgress; the no-argument constructor
     * leaves it at 0.
     */
    private int timeoutSeconds;  //超时时间


    @Override
    public void onProgress(int statu) {
        applyStatus(statu);
    }

    private void applyStatus(int statu) {
        synchronized (ProgressTracker.class) {
            Log.w(TAG, " statu : " + statu);
            // Codes outside 0 to 4 match no case and are only logged.
            switch (statu) {
                case 0:
                    status = 0;
                    startProgress();
                    break;
                case 1:
                    status = 1;
                    startHumanProgress();
                    break;
                // Status 2 is recorded as 4 (finished), reports 100 and stops the thread and the
                // timeout.
                case 2:
                    status = 4;
                    postHumanEnd();
                    endProgress();
                    break;
                case 3:
                    // Status 3 falls through to case 4, so it ends the same way but never reports
                    // 100.
                    status = 3;
                case 4: //只能结束
                    status = 4;
                    endProgress();
                    break;
            }
        }
    }

    /**
     * Fires only if endProgress has not removed it first; it ends tracking, sends onDone and drops
     * the listener so no later step reaches it.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "timeoutRunnalbe status : " + status);
            if (status != 4) {
                status = 4;
                endProgress();
                notifyObserverEnd();
                clearListener();
            }
        }
    };


    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ProgressTracker.class) {
                Log.w(TAG, "progressWaitForMachine");
                if (status == 4) {
                    return;
                }
                if (status != 0) {
                    return;
                }
            }
            boolean needPost = false;
            // Trace from 0: 2, 4, up to 14 are reported one second apart; the next tick computes
            // 16, clamps back to 14 and stops without reporting, which leaves 15 and above to
            // status 1.
            if (progress < 15) {
                progress += 2; //一秒增2度
                needPost = true;
                if (progress >= 15) {
                    needPost = false;
                    progress = 14;
                }
            }
            if (needPost) {
                notifyProgress(progress);
                postDelayed(this, 1000);
            }
        }
    };
    /**
     * Stays -1 until the first status arrives; 4 means finished, and each runnable stops on any
     * value other than its own.
     */
    int status = -1;

    private Runnable humanProgressRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ProgressTracker.class) {
                Log.w(TAG, "progressWaitForHuman");
                if (status == 4) { //结束等待
                    return;
                }
                if (status != 1) { //开始走到机器验证不算
                    return;
                }
            }
            boolean needPost = true;
            // Coming from the 14 ceiling, the first tick jumps to 15; then 20, 25, up to 85 are
            // reported two seconds apart, and the tick after 85 stops.
            if (progress < 15) {
                progress = 15; //重新赋值
            } else {
                if (progress < 85) {
                    progress += 5;  //每两秒增加5
                    if (progress > 85) {
                        progress = 85;
                    }
                } else {
                    needPost = false;
                }
            }

            if (needPost) {
                notifyProgress(progress);
                postDelayed(this, 2000);
            }
        }
    };
    private int progress;
    private Handler progressHandler;
    private HandlerThread progressThread;

    private void postHumanEnd() {
        Log.w(TAG, "postHumanEndProgress()");
        notifyProgress(100);
    }

    /**
     * Does nothing unless startProgress has created the handler and it has not been released.
     */
    private void startHumanProgress() {
        Log.w(TAG, "startHumaProgress()");
        if (humanProgressRunnable != null && progressHandler != null) {
            progressHandler.post(humanProgressRunnable);
        }
    }

    public ProgressTracker(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public ProgressTracker() {
    }

    private void endProgress() {  //释放线程资源
        synchronized (ProgressTracker.class) {
            Log.w(TAG, "endProgress() progressHandleThread: " + progressThread);
            // Does nothing when no thread exists, so repeated end statuses are harmless; progress
            // resets to 0 only when a thread was running.
            if (progressThread != null) {
                progressThread.quit();
                progressThread = null;
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(humanProgressRunnable);
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.removeCallbacks(timeoutRunnable);
                    progressHandler = null;
                }
                progress = 0;
            }
        }
    }

    private void startProgress() { //开始计时并且开启新的以线程处理进度
        synchronized (ProgressTracker.class) {
            Log.w(TAG, "startProgress()");
            // An existing handler means tracking already runs, so a repeated status 0 restarts
            // neither the counter nor the timeout.
            if (progressHandler == null) {
                progressThread = new HandlerThread(TAG);
                progressThread.start();
                progressHandler = new Handler(progressThread.getLooper());
                postDelayed(progressRunnable, 1000);
                // E.g. timeoutSeconds 0 gives 180, posted as 180000 ms.
                int timeOut = timeoutSeconds <= 0 ? 3 * 60 : timeoutSeconds;
                postDelayed(timeoutRunnable, 1000 * timeOut);
            }
        }

    }

    private void postDelayed(Runnable runnable, int millies) {
        synchronized (ProgressTracker.class) {
            // Once endProgress has nulled the handler, posts are dropped, so a runnable that
            // re-posts itself simply stops.
            if (progressHandler != null) {
                progressHandler.postDelayed(runnable, millies);
            }
        }
    }

    UploadHandle listener;

    private void clearListener() {
        listener = null;
    }

    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.onStep(progress);
        }
    }

    private void notifyObserverEnd() {
        Log.w(TAG, "observer  " + listener);
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public void onHandle(UploadHandle listener) {
        this.listener = listener;
    }




}
