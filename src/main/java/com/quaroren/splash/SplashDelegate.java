/*
 * Drives the splash screen. start either runs the given tasks through a SplashBufferManager or,
 * when extracted is true, skips them; either way it schedules a finish on the main looper about
 * three seconds after start. The finish runnable publishes the collected task result to
 * AppSplashResult and calls the Releasable. stop and scheduleFinish share a lock, and stop nulls
 * the handler so later finish requests are dropped. start must run before stop or any listener
 * callback.
 */
package com.quaroren.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.splash.entity.TaskResultImplVoid;
import com.quaroren.splash.manager.SplashBufferManager;
import com.quaroren.splash.manager.SplashTask;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SplashDelegate {
    private Context context;
    private SplashBufferManager taskManager;
    private List<SplashTask<?>> tasks;
    private boolean extracted;
    private Handler handler;
    private long startTime;
    private Lock lock;
    private TaskResultImplVoid taskResult;

    private Releasable callback;

    public SplashDelegate(Context context,boolean extracted,List<SplashTask<?>> tasks,Releasable releasable) {
        this.context = context;
        this.extracted = extracted;
        this.tasks = tasks;
        callback = releasable;
    }

    /**
     * Called with the manager's combined result. The result is kept for the finish runnable, and
     * the SQLite buffer is cleared before the finish is scheduled.
     */
    private SplashBufferManager.ResultListener taskListener = new SplashBufferManager.ResultListener() {

        @Override
        public void onResult(TaskResultImplVoid triv) {
            taskResult = triv;
            BufferWithSQLLite.BufferHelper.clearBuffer();
            scheduleFinish();
        }
    };

    public void start(){
        handler = new Handler(Looper.getMainLooper());

        taskManager = new SplashBufferManager();
        taskManager.setListener(taskListener);

        lock = new ReentrantLock();
        startTime = System.currentTimeMillis();
        Log.w("AppSplashDelegate","isExtract : " + extracted);
        if (!extracted){
            runTasks();
        }else {
            scheduleFinish();
        }
    }

    public void stop() {

        // While stop holds the lock, a concurrent scheduleFinish skips its work; once the handler
        // is null, any later call also returns early.
        lock.lock();
        try {
            taskManager.stop();
            this.handler.removeCallbacks(timeoutRunnable);
            handler = null;
        } finally {
            lock.unlock();
        }
    }



    private void runTasks(){
        try {
            if (tasks != null && !tasks.isEmpty()){
                for (SplashTask<?> task : tasks){
                    taskManager.addTask(task);
                }
            }
            taskManager.start();
        }catch (IllegalStateException e){
            Log.w("AppSplashDelegate", "Exception for Splash Work : " + e);
            scheduleFinish();
        }
    }



    // 保证启动页至少显示3秒后再结束
    private void scheduleFinish() {
        // tryLock does not wait: if stop holds the lock, this finish request is dropped.
        if (lock.tryLock()) {
            try {
                if (handler == null) {
                    return;
                }
                // Removing the runnable first keeps at most one finish pending, so repeated calls
                // reschedule it instead of stacking.
                this.handler.removeCallbacks(timeoutRunnable);
                // For example, 1200 ms after start gives an 1800 ms delay, while 3500 ms after
                // start gives a negative value and an immediate post.
                long delaytime = (1000 * 3 - (System.currentTimeMillis() - startTime));
                if (delaytime > 0) {
                    this.handler.postDelayed(timeoutRunnable, delaytime);
                } else {
                    this.handler.post(timeoutRunnable);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (taskResult != null) {
            	AppSplashResult.getInstance().taskResult = taskResult;
            }
            // Integer division logs whole seconds; for example, 3400 ms is logged as 3.
            Log.w("AppSplashDelegate", "splashEndTime : " + (System.currentTimeMillis() - startTime)/1000);
            if(callback != null) {
                callback.release();
            }
        }
    };
}
