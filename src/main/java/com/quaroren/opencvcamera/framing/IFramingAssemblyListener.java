package com.quaroren.opencvcamera.framing;

import android.graphics.Point;

import com.quaroren.camera.CameraController;
import com.quaroren.opencvcamera.facedetections.Face;

public interface IFramingAssemblyListener {
    /**
     * Camera opened callback
     */
    void onCameraOpened(CameraController camera);

    /**
     * Open camera action error callback
     */
    void onOpenCameraFail(Exception e);

    /**
     * Camera released callback
     */
    void onCameraReleased();

    /**
     * Error callback
     */
    void onError(Exception e);

    /**
     * face detected callback
     */
    void onFaceDetected(Face face);

    /**
     * setPictureSize&&previewSize failure
     */
    void onSetPictureSizeAndPrevieSizeFail();

    /**
     * Called with the preview and picture sizes chosen once the camera size configuration is done.
     */
    void configureCameraSizeFinish(Point previewSize, Point pictureSize);

    /**
     * face detection started
     */
    void onDetectStarted();

    /**
     * Face detection stopped.
     */
    void onDetectStop();

    /**
     * Called before a picture is taken.
     */
    void beforeCapture();

    /**
     * Reports the scale s of the preview.
     */
    void previewIntrinsicScale(float s);

    /**
     * shutter callback
     * */
    void onShutter();
}
