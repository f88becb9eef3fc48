// Stand-in for org.opencv.android.Utils of the OpenCV Android SDK (not served by any registry;
// openpnp's desktop OpenCV has no android package). Only the conversions the app calls, done in
// Java over Bitmap.getPixels/setPixels and openpnp's Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * Bitmap (ARGB_8888 or RGB_565) to a CV_8UC4 RGBA Mat of the bitmap's size. getPixels gives
     * unpremultiplied colours, so both flag values give the same result for opaque pictures.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int c = pixels[i];
            rgba[j++] = (byte) (c >> 16);
            rgba[j++] = (byte) (c >> 8);
            rgba[j++] = (byte) c;
            rgba[j++] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }

    /**
     * CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat into a mutable bitmap of the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = mat.cols(), h = mat.rows();
        if (bmp.getWidth() != w || bmp.getHeight() != h)
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        Mat rgba = new Mat();
        try {
            int ch = mat.channels();
            if (ch == 1) Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
            else if (ch == 3) Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
            else if (ch == 4) mat.copyTo(rgba);
            else throw new IllegalArgumentException("unsupported Mat type " + CvType.typeToString(mat.type()));
            byte[] data = new byte[w * h * 4];
            rgba.get(0, 0, data);
            int[] pixels = new int[w * h];
            for (int i = 0, j = 0; i < pixels.length; i++, j += 4) {
                pixels[i] = ((data[j + 3] & 0xff) << 24) | ((data[j] & 0xff) << 16)
                        | ((data[j + 1] & 0xff) << 8) | (data[j + 2] & 0xff);
            }
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        } finally {
            rgba.release();
        }
    }
}
