/*
 * Drives QR decoding as a loop between two handlers: this one on the main looper and a
 * DecodeHandler on its own thread. The constructor starts the preview and asks CameraManager for
 * one frame aimed at the decode thread. Each frame is decoded there and answered with
 * DECODE_SUCCEEDED carrying the text, or with DECODE_FAILED, and a failure makes the main side ask
 * for the next frame. The running flag, cleared on success or by quit, ends the loop and causes
 * late results to be ignored. CameraManager.init and openDriver must have run before construction.
 */
package com.quaroren.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop on the main thread: asks the camera for a preview frame, decodes it on a
 * decode thread inside the host's crop window and either hands the text to the host or asks for
 * the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final CaptureHost host;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    public CaptureActivityHandler(CaptureHost host) {
        super(Looper.getMainLooper());
        this.host = host;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, host);
        running = true;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after a success or after quit are dropped, so handleDecode runs at
        // most once per instance.
        if (!running) return;
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // No new frame is requested here, so the loop ends with the first decoded text.
                running = false;
                host.handleDecode((String) message.obj);
                break;
            case DECODE_FAILED:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    public void quit() {
        // Cleared first, so a result posted while the decode thread winds down is ignored.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress; an interrupt just ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops any results the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private static final class DecodeHandler extends Handler {
        private final Handler resultHandler;
        private final CaptureHost host;
        private final QRCodeReader reader = new QRCodeReader();
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

        DecodeHandler(Looper looper, Handler resultHandler, CaptureHost host) {
            super(looper);
            this.resultHandler = resultHandler;
            this.host = host;
            // Tells the reader to treat byte-mode content as UTF-8.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        }

        @Override
        public void handleMessage(Message message) {
            // Other codes are ignored. DECODE messages carry width and height in arg1 and arg2, as
            // CameraManager sends them.
            if (message.what != DECODE) return;
            String text = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (text != null) {
                resultHandler.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
            } else {
                resultHandler.sendEmptyMessage(DECODE_FAILED);
            }
        }

        /**
         * The frame is landscape; its luminance is turned to portrait (as shown on screen) before
         * the host's crop window is cut out of it.
         */
        private String decode(byte[] data, int width, int height) {
            // Only the first width*height bytes are used, which is the luminance plane of NV21. A
            // buffer shorter than that counts as a failed frame, so the next frame is requested.
            if (data == null || data.length < width * height) return null;
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the image 90 degrees clockwise. Source pixel (x, y) lands at row x,
                    // column height-1-y of an image that is height wide and width tall. With width
                    // 4 and height 2, (0,0) goes to index 1 and (0,1) goes to index 0.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            try {
                // Width and height are swapped because the rotated buffer is height wide and width
                // tall. A crop window that falls outside it throws IllegalArgumentException, which
                // is treated as no code found.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                        host.getCropLeft(), host.getCropTop(), host.getCropWidth(), host.getCropHeight(), false);
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } catch (IllegalArgumentException e) {
                return null;
            } finally {
                // The reader is reset after every attempt, so nothing carries over into the next
                // frame.
                reader.reset();
            }
        }
    }
}
