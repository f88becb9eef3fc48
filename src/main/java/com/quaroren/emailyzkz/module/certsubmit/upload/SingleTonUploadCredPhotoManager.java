/*
 * Process-wide holder, created through an enum singleton, for one certificate photo upload at a
 * time. upload starts a CertPhotoUploader, then blocks on the lock until woken, keeps the
 * uploader's result for getResult and drops the uploader. A second call made while an upload is
 * running waits on the same lock and takes over that result instead. A progress view set through
 * setAsyncTask is passed on to the current uploader.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import android.content.Context;
import android.util.Log;

import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.module.certsubmit.SubmitInfo;
import com.quaroren.emailyzkz.module.certsubmit.UploadResult;

public class SingleTonUploadCredPhotoManager {
    private CertPhotoUploader uploader;
    private UploadResult result;
    /**
     * upload only waits on this monitor and passes a notify on, so waking it depends on other code
     * reaching the lock through getLock.
     */
    private final Object lock = new Object();
    private ProgressView<Integer> asyncTask;


    public static SingleTonUploadCredPhotoManager getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    enum INSTANCE {
        SINGLETON;
        SingleTonUploadCredPhotoManager instance = new SingleTonUploadCredPhotoManager();
    }

    private SingleTonUploadCredPhotoManager() {
    }

    public void setAsyncTask(ProgressView<Integer> asyncTask) {
        this.asyncTask = asyncTask;
        if (uploader != null) {
            uploader.setProgressListener(this.asyncTask);
        }
    }

    public final Object getLock() {
        return lock;
    }

    public void upload(Context context, SubmitInfo submitInfo) {

        if (uploader != null) {
            synchronized (lock) {
                // The loop ends once the uploader is cleared or has a result; every wake-up clears
                // the uploader, so one wake-up ends it.
                while (uploader != null && uploader.getResult() == null) {
                    try {
                        lock.wait();
                        if (uploader != null)
                            result = uploader.getResult();
                        uploader = null;
                        lock.notify();
                    } catch (InterruptedException e) {
                        uploader = null;
                    }
                }
            }

        } else {
            // Cleared first, so getResult returns null while this upload runs.
            result = null;
            uploader = new CertPhotoUploader(context, submitInfo);
            uploader.setProgressListener(asyncTask);
            uploader.start();
            synchronized (lock) {
                while (uploader != null && uploader.getResult() == null) {
                    try {
                        lock.wait();
                        Log.w("  upload  "," upload  wait ");
                        if (uploader != null) {
                            result = uploader.getResult();
                            uploader.cancel();
                        }
                        uploader = null;
                        lock.notify();
                    } catch (InterruptedException e) {
                        if (uploader != null) {
                            uploader.cancel();
                            uploader = null;
                        }
                    }
                }
            }
        }

    }

    public UploadResult getResult() {
        return result;
    }

    /**
     * Drops both the uploader and the progress view, so setAsyncTask must be called again before
     * progress is reported.
     */
    public void cancel() {
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        asyncTask=null;
    }
}
