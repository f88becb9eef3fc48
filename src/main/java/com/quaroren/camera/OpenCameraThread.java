/*
 * Base for camera-opening threads that the factories build from (rear, context, callback); the
 * base constructor stores none of them.
 */
package com.quaroren.camera;

import android.content.Context;

public abstract class OpenCameraThread extends Thread {

    public OpenCameraThread(boolean rear, Context context,
            OpenCameraCallback callback) {

    }
    
    public abstract boolean cancel();
}
