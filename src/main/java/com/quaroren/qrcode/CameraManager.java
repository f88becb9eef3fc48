/*
 * Keeps one process-wide camera for QR scanning. init creates the singleton, and openDriver opens
 * the back camera on a SurfaceHolder, sets the largest preview size and turns the display by 90
 * degrees. startPreview and stopPreview keep the previewing flag in step. requestPreviewFrame arms
 * a one-shot callback that posts a single frame to a Handler, so a caller must request again after
 * each frame to keep frames coming. The camera methods are synchronized on the instance.
 */
package com.quaroren.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for QR scanning: opens it on a surface, runs the portrait preview and
 * hands single preview frames to a handler.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /**
     * Stays null until init runs, and get returns it unchecked, so init must come first.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // Activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second call reuses the open camera and only rebinds the surface and the parameters.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open returns null when the device has no back camera.
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        // This size is what requestPreviewFrame later reports as width and height, in the sensor's
        // landscape orientation.
        cameraResolution = bestPreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // This turns only the on-screen image. The frame bytes stay landscape, which is why the
        // decoder rotates them.
        camera.setDisplayOrientation(90);
    }

    /**
     * The largest supported preview size, or the current one when none is listed.
     */
    private static Point bestPreviewSize(Camera.Parameters parameters) {
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Sizes are compared by area: 1920x1080 (2073600) beats 1280x720 (921600).
                if (best == null || s.width * s.height > best.width * best.height) best = s;
            }
        }
        return new Point(best.width, best.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release so that previewing is reset and any pending
            // one-shot callback is cleared.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback stops a frame requested before the stop from reaching
            // the handler.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with width and height as
     * arg1/arg2 and the NV21 bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Outside preview the request is dropped and no message is sent.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    if (handler != null && cameraResolution != null) {
                        // The frame bytes are passed on as they are; the next frame needs a new
                        // request.
                        handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
