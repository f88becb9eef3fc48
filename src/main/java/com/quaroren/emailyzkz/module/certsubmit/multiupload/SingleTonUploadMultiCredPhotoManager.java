/*
 * Process-wide coordinator that runs one UploadMultiCredPhotoTask at a time and blocks the calling
 * thread until a result is available. upload starts the task and waits on the shared lock; whoever
 * notifies that lock (exposed through getLock) wakes it, after which the task's result is copied
 * into result and the task is cancelled and cleared. A caller that arrives while a task is running
 * waits for it instead of starting another. setCallback forwards a progress listener to the
 * running task; release cancels the task and drops the callback.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import android.content.Context;

import com.quaroren.asynctask.runtime.ProgressView;

public class SingleTonUploadMultiCredPhotoManager {
    private MultiCredUploadResult result;
    private ProgressView<Integer> callback;
    /**
     * Serves both for mutual exclusion in upload and for the wait/notify handshake; getLock
     * exposes it so other code can wake waiters.
     */
    private final Object lock = new Object();
    private UploadMultiCredPhotoTask uploadThread;

    private SingleTonUploadMultiCredPhotoManager() {
    }

    public static SingleTonUploadMultiCredPhotoManager getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    public void setCallback(ProgressView<Integer> callback) {
        this.callback = callback;
        // Lets a view that attaches after the upload started still receive progress.
        if (this.uploadThread != null) {
            this.uploadThread.setProgressListener(this.callback);
        }
    }

    public final Object getLock(){
        return lock;
    }

    public void upload(Context context, CredMultiUploadParams params) {
        // upload blocks its caller until it is woken, so running it on Android's main thread would
        // stall the UI.
        synchronized (this.lock) {
            // Another upload is already running: this caller waits for that result instead of
            // starting a second one, and this branch copies the result without cancelling the
            // task.
            if (this.uploadThread != null) {
                synchronized (this.lock) {
                    // wait releases the lock while blocked; uploadThread is cleared after the
                    // first wake, so the loop ends after one pass.
                    while (this.uploadThread != null && this.uploadThread.getResult() == null) {
                        try {
                            lock.wait();
                            if (this.uploadThread != null) {
                                result = uploadThread.getResult();
                            }
                            this.uploadThread = null;
                            // Passes the wake-up on to one more waiting caller.
                            this.lock.notify();
                        } catch (InterruptedException e) {
                            // On interrupt the task is only forgotten, not cancelled.
                            uploadThread = null;
                        }
                    }
                }
            } else {
                // Clears the previous result, so getResult returns null until this upload
                // finishes.
                result = null;
                this.uploadThread = new UploadMultiCredPhotoTask(context, params);
                this.uploadThread.setProgressListener(callback);
                this.uploadThread.start();
                synchronized (this.lock) {
                    // Skipped if the task already produced a result before this check; the block
                    // after the loop handles that case.
                    while (this.uploadThread != null && this.uploadThread.getResult() == null) {
                        try {
                            lock.wait();
                            if (this.uploadThread != null) {
                                result = uploadThread.getResult();
                                this.uploadThread.cancelUpload();
                            }
                            this.uploadThread = null;
                            this.lock.notify();
                        } catch (InterruptedException e) {
                            if (this.uploadThread != null) {
                                this.uploadThread.cancelUpload();
                                this.uploadThread = null;
                            }
                        }
                    }
                    // Reached when the result was ready without waiting: it takes the result,
                    // cancels the task and wakes a waiter.
                    if (this.uploadThread != null) {
                        result = uploadThread.getResult();
                        this.uploadThread.cancelUpload();
                        this.uploadThread = null;
                        this.lock.notify();
                    }
                }
            }
        }
    }

    public MultiCredUploadResult getResult() {
        return result;
    }

    public void release() {
        if (this.uploadThread != null) {
            this.uploadThread.cancelUpload();
            this.uploadThread = null;
        }
        this.callback = null;
    }

    /**
     * Enum-based singleton: the JVM creates SINGLETON, and with it the manager, once, when the
     * enum is first used.
     */
    enum INSTANCE {
        SINGLETON;
        SingleTonUploadMultiCredPhotoManager instance;
        INSTANCE() {
            instance = new SingleTonUploadMultiCredPhotoManager();
        }

    }
}
