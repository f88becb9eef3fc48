package com.quaroren.opencvcamera.framing;

import org.opencv.android.CameraBridgeViewBase;

public interface ICvCameraViewFrame extends CameraBridgeViewBase.CvCameraViewFrame{

    /**
     * Copies frame data into this frame.
     */
    void put(byte[] data);

    /**
     * Frees the frame buffers; the frame is unusable afterwards.
     */
    void release();

}
