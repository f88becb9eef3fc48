/*
 * Receives the raw bytes of each preview frame along with its format code.
 */
package com.quaroren.camera;

public interface PreviewFrameCallback {
    void onPreviewFrame(byte[] data, int format);
}
