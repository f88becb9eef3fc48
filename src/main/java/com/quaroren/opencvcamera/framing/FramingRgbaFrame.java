/*
 * Holds one preview frame given as packed 4-byte-per-pixel bytes and exposes it as reused OpenCV
 * Mats. put() decodes each frame into the color and gray Mats, rgba() and gray() return those same
 * objects, and release() frees them.
 */
package com.quaroren.opencvcamera.framing;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.ByteBuffer;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FramingRgbaFrame implements ICvCameraViewFrame{

    private Mat gray;
    private Mat rgb;
    private Bitmap bitmap;

    FramingRgbaFrame(int previewWidth, int previewHeight, boolean roate, boolean mirror){
        // The bitmap size is fixed here, so each put() needs at least previewWidth*previewHeight*4
        // bytes.
        bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        rgb = new Mat();
        gray = new Mat();
    }
    @Override
    public Mat rgba() {
        return rgb;
    }

    @Override
    public Mat gray() {
        return gray;
    }

    @Override
    public Matrix matrixCanvas() {
        return null;
    }

    @Override
    public void put(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        bitmap.copyPixelsFromBuffer(buffer);
        Utils.bitmapToMat(bitmap, rgb, false);
        // Gray is derived before the in-place conversion below, because afterwards rgb has three
        // channels, which is what rgba() returns.
        Imgproc.cvtColor(rgb, gray,  Imgproc.COLOR_RGB2GRAY);
        Imgproc.cvtColor(rgb, rgb, Imgproc.COLOR_RGBA2RGB);
    }

    @Override
    public void release() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        rgb.release();
        gray.release();
    }
}
