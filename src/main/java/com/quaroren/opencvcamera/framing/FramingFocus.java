/*
 * Drives camera autofocus and metering from face rectangles found in preview frames, and holds
 * back a photo until focus settles. face() converts each rectangle and passes it to focus(), which
 * builds one focus area and two metering areas in camera coordinates. focusRunner applies those
 * areas and starts autofocus, and autoFocusCallback then either captures or asks the listener for
 * another focus pass. The shared `state` (idle, focusing, stopped) and `mode` (normal, take,
 * touch) fields carry progress between these steps. After a capture, focus() ignores new faces
 * until startFocus() resets both fields.
 */
package com.quaroren.opencvcamera.framing;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaroren.camera.AutoFocusCallback;
import com.quaroren.camera.CameraController;
import com.quaroren.camera.CaptureControl;
import com.quaroren.camera.FramingFocus2;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.opencv.core.Rect;

public class FramingFocus extends FramingFocus2 {

    private final static String TAG = "FramingFocus";
    public final static int STATE_IDLE = 0;
    public final static int STATE_FOCUSING = STATE_IDLE + 1;
    private final static int STATE_FOCUSING_STOP = STATE_FOCUSING + 1;
    private final static int MODE_NORMAL = 0;
    private final static int MODE_TAKE = MODE_NORMAL + 1;
    private final static int MODE_TOUCH = MODE_TAKE + 1;
    /**
     * Number of failed focus attempts tolerated in take mode: capture happens on the fourth
     * failure, when the count first exceeds 3.
     */
    private final static int CNT_REQUEST_FOCUS_CAPTURE = 3;
    private final CameraController camera;
    private int state = STATE_IDLE;
    private final Handler handler;
    private CaptureControl listener;
    private Matrix coordinatesMatrix;
    private Camera.Area focusarea;
    private Camera.Area[] meterings;
    private int mode = MODE_NORMAL;
    private Camera.Area meteringHead;
    private View surfaceViewWrapper;
    private boolean enableAutoFocusForFaceDetect = true;
    /**
     * Failed focus attempts since the last capture; reset to 0 in execCaptureForEndWork.
     */
    private int requestFocusForCaptureCnt;

    public FramingFocus(View surfaceViewWrapper, CameraController camera,
                        Handler mainLoop, int appMaxZoom, int appMinZoom,
                        CaptureControl listener) {
        super(surfaceViewWrapper, camera, mainLoop, appMaxZoom, appMinZoom, listener);
        this.camera = camera;
        this.handler = mainLoop;
        this.coordinatesMatrix = new Matrix();
        this.listener = listener;
        this.surfaceViewWrapper = surfaceViewWrapper;
        // The matrix is filled only here, so every later area conversion uses the facing and
        // display orientation read at construction.
        Util.prepareMatrix(this.coordinatesMatrix,
                this.camera.isFrontFacing(),
                this.camera.getDisplayOrientation(),
                appMaxZoom,
                appMinZoom);
        // Slot 0 holds the upper two-thirds of the face box, slot 1 the face box shifted up by
        // half its height.
        meterings = new Camera.Area[2];
        {
            // The touch listener consumes every event, but only ACTION_DOWN has an effect.
            this.surfaceViewWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    FramingFocus.this.onTouch(event);
                    return true;
                }
            });
        }
    }
    /**
     * A touch does not use the touch position: it marks touch mode and asks the listener for
     * focus, and a successful result in touch mode only logs.
     */
    public void onTouch(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mode = MODE_TOUCH;
            requestFocus();
        }
    }

    private void focus(Rect ocvFrameRegion) {
        // Without usable autofocus or a face region, a pending photo in take mode is captured at
        // once, with no focus attempt.
        if (!autoFocusAable()) {
            if (mode == MODE_TAKE)
                capture();
            return;
        }
        if (ocvFrameRegion == null) {
            if (mode == MODE_TAKE)
                capture();
            return;
        }
        // After capture() or stopFocus(), face updates are ignored until startFocus().
        if (state == STATE_FOCUSING_STOP) {
            Log.w(TAG, "stop focus");
            return;
        }

        // While a focus run for a photo is in flight, it is not restarted, so its callback decides
        // the capture.
        if (mode == MODE_TAKE && state == STATE_FOCUSING)
            return;

        if (!autoFocusAable()) return;
        // Drops any delayed run still queued, so only the newest face areas are applied.
        handler.removeCallbacks(focusRunner);

        android.graphics.Rect focusRect = transformPreviewAreaToFocusArea(ocvFrameRegion);
        focusarea = new Camera.Area(focusRect, 300);

        Rect meteringRegion = new Rect(ocvFrameRegion.x,
                ocvFrameRegion.y,
                ocvFrameRegion.width,
                ocvFrameRegion.height);
        meteringHead = new Camera.Area(transformPreviewAreaToFocusArea(meteringRegion), 100);

        meteringRegion.x = ocvFrameRegion.x;
        meteringRegion.y = ocvFrameRegion.y;
        meteringRegion.width = ocvFrameRegion.width;
        // For example, a face box 150 high gives a metering area 100 high at the same top,
        // weighted 200.
        meteringRegion.height = (int) (ocvFrameRegion.height / 1.5f);
        meterings[0] = new Camera.Area(transformPreviewAreaToFocusArea(meteringRegion), 200);

        meteringRegion.x = ocvFrameRegion.x;
        meteringRegion.width = ocvFrameRegion.width;
        meteringRegion.height = ocvFrameRegion.height;
        // For example, y=40 and height 150 give max(0, 40-75) = 0, so the area is clamped at the
        // top edge.
        meteringRegion.y = Math.max(0, ocvFrameRegion.y - meteringRegion.height / 2);
        meterings[1] = new Camera.Area(transformPreviewAreaToFocusArea(meteringRegion), 300);

        // A focus already running is cancelled and retried after 300 ms with the new areas, while
        // an idle camera starts immediately on the calling thread.
        if (state != STATE_IDLE) {
            camera.cancelAutoFocus();
            int next = 300;
            handler.postDelayed(focusRunner, next);
        } else {
            focusRunner.run();
        }
    }


    private boolean autoFocusAable() {
        if (!enableAutoFocusForFaceDetect) return false;
        return camera.isAutoFocusSupported() && camera.isFocusAreasSupported();
    }


    /**
     * Converts the OpenCV rectangle to a RectF, maps it through coordinatesMatrix, and rounds it
     * back to an integer Android rectangle for Camera.Area.
     */
    private android.graphics.Rect transformPreviewAreaToFocusArea(Rect rect) {
        RectF to = RectUtils.cafrect(rect);
        RectF rtoA = new RectF();
        coordinatesMatrix.mapRect(rtoA, to);
        return RectUtils.rectf(rtoA);
    }

    @Override
    public void takePicture() {
        takePic();
    }

    private void takePic() {
        performFocusForCapture();
    }

    /**
     * If a focus run is in progress, setting take mode is enough, because its callback will
     * capture. Otherwise pending and active focus are cancelled before the listener is asked to
     * focus again.
     */
    private void performFocusForCapture(){
        if (!autoFocusAable()) {
            capture();
        } else {
            if (state == STATE_FOCUSING) {
                mode = MODE_TAKE;
            } else {
                handler.removeCallbacks(focusRunner);
                camera.cancelAutoFocus();
                mode = MODE_TAKE;
                requestFocus();
            }
        }
    }

    /**
     * Setting the stopped state blocks focus() until startFocus() is called.
     */
    private void execCaptureForEndWork(){
        requestFocusForCaptureCnt = 0;
        mode = MODE_NORMAL;
        state = STATE_FOCUSING_STOP;
    }

    private void capture() {
        execCaptureForEndWork();
        // Posting defers listener.capture() to the handler's queue, after the current focus
        // callback or face update has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.capture();
            }
        });
    }

    private void requestFocus() {
        if (listener != null) {
            listener.requestFocus();
        }
    }

    private Runnable focusRunner = new Runnable() {
        @Override
        public void run() {
            // The state is set before the areas are applied, so a face update arriving meanwhile
            // takes the cancel-and-delay path in focus().
            state = STATE_FOCUSING;
            if (camera.isFocusAreasSupported()) {
                List<Camera.Area> faces = Collections.singletonList(focusarea);
                camera.setFocusAreas(faces);
            }
            if (camera.isMeteringAreasSupported()) {
                Camera.Area[] metering;
                // Despite its name, this holds the camera's maximum number of metering areas: with
                // fewer than 2, only the upper-face area is sent.
                int rotation = camera.getMaxNumMeteringAreas();
                if (rotation < 2)
                    metering = new Camera.Area[]{meterings[0]};
                else
                    metering = new Camera.Area[]{meterings[0], meterings[1]};
                camera.setMeteringAreas(Arrays.asList(metering));
            }
            camera.autoFocus(autoFocusCallback);
        }
    };
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, CameraController camera) {
            // Resetting to idle first lets the next focus() start immediately.
            state = STATE_IDLE;
            Log.w(TAG, "focus " + success);
            if (success) {
                if (mode == MODE_TAKE) {
                    Log.w(TAG, "focus success for capture");
                    capture();
                } else if (mode == MODE_TOUCH) {
                    Log.w(TAG, "disable focus");
                }
            } else {
                // Failures outside take mode are ignored; in take mode each failure asks for
                // another focus until the retry limit forces capture.
                if (mode == MODE_TAKE) {
                    requestFocusForCaptureCnt++;
                    if (requestFocusForCaptureCnt > CNT_REQUEST_FOCUS_CAPTURE) {
                        Log.w(TAG, "focus faile for capture");
                        capture();
                    } else
                        requestFocus();
                }
            }
        }
    };

    @Override
    public void stopFocus() {
        // Only a delayed run is cancelled; an autofocus already started still reports to
        // autoFocusCallback.
        state = STATE_FOCUSING_STOP;
        handler.removeCallbacks(focusRunner);
        Log.w(TAG, "focus stop");
    }

    @Override
    public void startFocus() {
        // Required after a capture to resume face-driven focusing.
        mode = MODE_NORMAL;
        state = STATE_IDLE;
        Log.w(TAG, "focus start");
    }

    @Override
    public void face(android.graphics.Rect rect) {
        // A null rectangle is passed through, so a pending photo in take mode is captured without
        // focusing.
        focus(rect != null ? RectUtils.acrect(rect) : null);
    }

    @Override
    public void notFace() {

    }
}
