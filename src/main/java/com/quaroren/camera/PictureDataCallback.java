/*
 * Receives a captured picture as JPEG or NV21 bytes, together with width, height, orientation and
 * a big-image-request flag.
 */
package com.quaroren.camera;

public interface PictureDataCallback {
    boolean isJpegOnly();

    public void onJPEGData(byte[] data, boolean isBigImgReq, int width, int height,
                int orientation);
    
    boolean onNV21Data(byte[] data, boolean isBigImgReq, 
            int width, int height, int orientation);
}
