/*
 * Describes the camera operations the package programs against, so callers do not touch a concrete
 * camera API. Each capability appears as an is...Supported query paired with a setter, covering
 * scene mode, preview and picture formats, focus and metering. Preview frames arrive through
 * PreviewFrameCallback, captured pictures through ShutterCallback and PictureDataCallback, and
 * focus results through AutoFocusCallback. startPreview and release signal hardware failure with
 * CameraHardwareException.
 */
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

    boolean isHdrSceneModeSupported();

    void setHdrSceneMode();

    // preview formats
    boolean isNv21PreviewFormatSupported();

    void setNv21PreviewFormat();

    boolean isFlexRgba8888FormatSupported();

    void setFlexRgba8888PreviewFormat();

    boolean isYv12PreviewFormatSupported();

    void setYv12PreviewFormat();

    boolean isYuy2PreviewFormatSupported();

    void setYuy2PreviewFormat();

    boolean isRgb565PreviewFormatSupported();

    void setRgb565PreviewFormat();

    boolean isNv16PreviewFormatSupported();

    void setNv16PreviewFormat();

    boolean isJpegPreviewFormatSupported();

    void setJpegPreviewFormat();

    /**
     * Returns a format code that ImageFormatHelper.getBitsPerPixel can turn into bits per pixel.
     */
    int getPreviewFormat();

    // picture
    boolean isJpegPictureFormatSupported();

    /**
     * The quality value is passed along with the JPEG setting.
     */
    void setJpegPictureFormat(int quality);

    int getPictureFormat();

    String getPictureFormatName();

    /**
     * Returns {@code [picture, preview]} sizes of equal ratio, or null.
     */
    Point[] findMatchingSizes(int minPictureSide, int minPreviewSide, int maxPreviewSide);

    /**
     * Returns a boolean, unlike setPictureSize, so the caller learns whether the preview size was
     * taken.
     */
    boolean setPreviewSize(Point previewSize);

    void setPictureSize(Point imageSize);

    Point getPictureSize();

    boolean setIso(int iso);

    // focus & metering
    boolean isAutoFocusSupported();

    void setAutoFocusMode();

    void autoFocus(AutoFocusCallback callback);

    void cancelAutoFocus();

    boolean isFocusAreasSupported();

    /**
     * The areas are android.hardware.Camera.Area, from the deprecated camera API, which is why the
     * interface suppresses deprecation warnings.
     */
    void setFocusAreas(List<Camera.Area> focusingAreas);

    boolean isMeteringAreasSupported();

    /**
     * Lets callers cap how many areas they pass to setMeteringAreas.
     */
    int getMaxNumMeteringAreas();

    void setMeteringAreas(List<Camera.Area> meteringAreas);

    // orientation
    int getDisplayOrientation();

    boolean isFrontFacing();

    // interactions with preview.
    void addCallbackBuffer(byte[] buffer);

    void setPreviewCallback(PreviewFrameCallback codecCallback);

    void startPreview() throws CameraHardwareException;

    void stopPreview();

    void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException;

    void takePicture(ShutterCallback shutterCallback, PictureDataCallback pictureDataCallback);

    void release() throws CameraHardwareException;

    String getFlattenedParameters();

    boolean isLegacyApi();

    // zoom
    boolean supportsZoomInOut();

    /**
     * Takes untyped varargs, so the meaning of the arguments is left to each implementation.
     */
    void zoomIn(Object... args);

    void zoomOut(Object... args);
}
