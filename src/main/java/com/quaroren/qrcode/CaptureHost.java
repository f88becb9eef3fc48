package com.quaroren.qrcode;

import android.os.Handler;

/**
 * The screen that shows the scan preview: tells the crop window inside the (portrait) preview
 * image and receives the decoded text.
 */
public interface CaptureHost {

    boolean isPreviewing();

    /**
     * Crop values are pixels of the rotated portrait frame, whose width is the camera's preview
     * height.
     */
    int getCropLeft();

    int getCropTop();

    int getCropWidth();

    int getCropHeight();

    /**
     * Called on the main thread, at most once per CaptureActivityHandler.
     */
    void handleDecode(String result);

    Handler getHandler();
}
