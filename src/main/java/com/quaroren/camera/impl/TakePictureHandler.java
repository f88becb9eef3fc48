/*
 * Runs one still capture on a CameraDeviceController and forwards the resulting image data to a
 * PictureDataCallback. start() resets the timing fields and, when the listener wants more than
 * JPEG and the picture format is NV21, pre-allocates a raw buffer sized from the picture size
 * before asking the controller to take the picture with the shutter, raw and JPEG callbacks. Each
 * callback records its arrival time but returns early once stop() has set stopped or the listener
 * has reported an NV21 frame as consumed, so a consumed raw frame suppresses the later JPEG
 * delivery. Mirroring, rotation and size are read once in the constructor and passed unchanged
 * with every delivery.
 */
package com.quaroren.camera.impl;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import com.quaroren.camera.PictureDataCallback;
import com.quaroren.camera.ShutterCallback;

/**
 * 拍照参数处理执行者
 */
class TakePictureHandler {
    protected long shutterTime;
    protected long rawTime;
    protected long jpegTime;
    private final CameraDeviceController config;
    private final ShutterCallback listener;
    private final boolean mirrored;
    /**
     * Holds config.getPictureSize(), not a preview size; x is used as width and y as height, both
     * for sizing the raw buffer and for every data delivery.
     */
    private final Point previewSize;
    private final int rotation;
    private PictureDataCallback dataListener;
    private boolean stopped;
    /**
     * Set from the return value of onNV21Data; once true, the shutter, raw and JPEG callbacks all
     * return without doing anything.
     */
    private boolean nv21Consumed;//nv21数据被处理后不再处理后续回调
    private ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            if (stopped || nv21Consumed)
                return;
            shutterTime = System.currentTimeMillis();
            if (listener != null)
                listener.onShutter();
        }
    };
    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Logged before the early-return check, so every raw callback is logged, with a size
            // of 0k when data is null.
            Log.w("TakePictureHandler", "raw callback " + (data == null ? 0 : data.length / 1024) + "k " + config.getPictureFormatName());
            if (stopped || nv21Consumed)
                return;
            rawTime = System.currentTimeMillis();
            // Null raw data is skipped, so nv21Consumed keeps its value and the JPEG callback
            // still delivers.
            if (data != null)
                handleNv21Data(data);
        }
    };
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (stopped || nv21Consumed)
                return;
            Log.w("TakePictureHandler", "jpeg callback " + data.length / 1024 + "k " + config.getPictureFormatName());
            jpegTime = System.currentTimeMillis();
            dataListener.onJPEGData(data, mirrored, rotation, previewSize.x, previewSize.y);
        }
    };

    TakePictureHandler(CameraDeviceController config, ShutterCallback listener, PictureDataCallback dataListener) {
        this.config = config;
        this.listener = listener;
        this.dataListener = dataListener;
        this.previewSize = config.getPictureSize();
        this.rotation = config.getDisplayOrientation();
        this.mirrored = config.isFrontFacing();
    }

    //nv21回调数据处理，并决定是否一个回调处理一次
    protected void handleNv21Data(byte[] data) {
        if (dataListener != null)
            nv21Consumed = dataListener.onNV21Data(data, mirrored, rotation, previewSize.x, previewSize.y);
    }

    void start() {
        if (stopped)
            return;

        this.jpegTime = 0;
        this.rawTime = 0;
        this.shutterTime = 0;

        int format = config.getPictureFormat();
        byte[] rawBuf = null;

        // A raw buffer is only prepared in this case; otherwise rawBuf stays null and no raw
        // callback is registered at all.
        if (!dataListener.isJpegOnly() && ImageFormat.NV21 == format) {//预分配raw内存
            // NV21 has 12 bits per pixel, so a 640x480 picture gives 12 * 640 * 480 = 3,686,400
            // bits.
            int expectSize = ImageFormat.getBitsPerPixel(ImageFormat.NV21) * previewSize.x * previewSize.y;

            // Converts bits to bytes, rounding up when the bit count is not a multiple of 8; for
            // 3,686,400 bits this is 460,800 bytes.
            rawBuf = new byte[Double.valueOf(Math.ceil(expectSize / 8f)).intValue()];
        }

        if (rawBuf != null) {
            Log.w("TakePictureHandler", "pre allocate raw buffer " + rawBuf.length / 1024 + "k");
            config.addRawImageCallbackBuffer(rawBuf);
        }
        // Passing null for the raw callback when no buffer was allocated means handleNv21Data is
        // never reached for this capture.
        config.takePictureWithCallbacks(shutterCallback, rawBuf == null ? null : rawCallback, null, jpegCallback);
    }

    /**
     * Only sets the flag: callbacks already queued still arrive but return early, and any later
     * start() call returns immediately.
     */
    void stop() {
        stopped = true;
    }
}
