/*
 * Opens one camera on its own thread and hands the result to an OpenCameraCallback. A single lock
 * guards the cancel and running flags and is held for the whole open, so cancel waits until an
 * open in progress finishes. Calling cancel before run starts makes run return with no callback.
 * Once running is set it is never cleared.
 */
package com.quaroren.camera.impl;

import android.content.Context;
import android.util.Log;

import com.quaroren.camera.OpenCameraCallback;
import com.quaroren.camera.OpenCameraThread;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OpenAndroidCameraThread extends OpenCameraThread {

    private static final String TAG = "OpenAndroidCameraThread";

    private final boolean front;
    private final Context context;
    private final OpenCameraCallback openCallback;
    private final CameraAnalzyHelper cameraHelper;

    private boolean cancel;
    private boolean running;
    private final Lock lock;

    public OpenAndroidCameraThread(boolean front, Context context, OpenCameraCallback openCallback) {
        super(front, context, openCallback);
        this.front = front;
        this.context = context;
        this.openCallback = openCallback;
        this.cameraHelper = CameraAnalzyHelper.SingleTon.instance.get();
        lock = new ReentrantLock();
    }

    /**
     * Returns whether run has already begun. True means the open already went ahead, and setting
     * the flag does not undo it.
     */
    @Override
    public final boolean cancel() {
        lock.lock();
        try {
            cancel = true;
            return running;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void run() {
        // The lock is held through the open and both callbacks, so callbacks run while any cancel
        // caller is blocked.
        lock.lock();
        try {
            if (cancel) {
                return;
            }

            running = true;

            Log.w(TAG, "OpenCameraThread start");

            CameraDeviceController ac = null;
            try {
                if (front) {
                    ac = cameraHelper.openFrontCameraChecked(context);
                } else {
                    ac = cameraHelper.openBackCameraChecked(context);
                }
                openCallback.onSuccess(ac);
            } catch (Exception e) {
                // ac is non-null here only when the open succeeded and onSuccess itself threw. The
                // camera is released before onError reports that failure.
                if (ac != null) {
                    ac.release();
                }
                openCallback.onError(e);
            }
        } finally {
            lock.unlock();
        }
        Log.w(TAG, "OpenCameraThread end");
    }

}
