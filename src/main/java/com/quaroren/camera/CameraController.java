package com.quaroren.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Camera controller adapter:
 * 
 * ugly but fits...
 * 
 */
@SuppressWarnings("deprecation")
public interface CameraController {

    // drawtools & others
    public Point getPreviewSize();

    /**
     * Callers should check the matching isXxxSupported method before using a feature.
     */
    public boolean isMeteringSupported();

    public boolean isFocusSupported();

    public boolean isPictureSupported();

    public boolean isSmoothZoomSupported();

    public boolean isZoomSupported();

    public int getZoom();

    public int getMaxZoom();

    public boolean isSceneModeSupported();

    public boolean isCameraOpen();

    public boolean isPreviewRunning();

    public boolean isAutoFocusSupported();

    public boolean isFaceDetectionSupported();

    public boolean isFlashSupported();

    public int getRotation();

    public String getFlashMode();

    public boolean isSmoothZooming();

    public boolean isRecording();

    public boolean isAutoExposureLocked();

    public boolean isAutoWhiteBalanceLocked();

    /**
     * Returns chosen sizes for the given format and target camera dimensions.
     */
    public Point[] calculateSizes(int imageFormat, int cameraWidth, int cameraHeight);

    // interactions with preview.
    public void addCallbackBuffer(byte[] buffer);

    public void setAutoFocusCallback(AutoFocusCallback callback);

    public void setPreviewCallback(PreviewFrameCallback codecCallback);

    public void startPreview();
    
    public void stopPreview();

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException;

    public void stopRecording();

    public void cancelSmoothZoom();

    public void releaseCamera();

    // camera settings.
    public void setMeteringAreas(List<Camera.Area> meteringAreas);

    public void setFocusAreas(List<Camera.Area> focusingAreas);

    public void unlockAeAwb();

    public void lockAeAwb();

    public boolean setZoomIfSupported(int requestedZoom);

    public void startFaceDetection();

    public void openFlash();

    public void closeFlash();

    public void resetZoom();

    public void startSmoothZoom();

    public boolean setPreviewSize(Point previewSize);

    public void setPictureSize(Point imageSize);

    public void takePictureWithCallback(ShutterCallback shutterCallback, 
            PictureDataCallback jpegCallback);
    
    public void takePicture();

    public void setDisplayOrientation(int orientation);

    /**
     * Untyped pass-through for implementation-specific calls.
     */
    public void invokeMethod(Object... arguments);

    public void invokeMethodWithArgs(Object... params);
}
