/*
 * Maps an image format code to its bits per pixel, using the platform value when there is one.
 */
package com.quaroren.camera;

import android.graphics.ImageFormat;

/**
 * Provides some helper methods for Image formats.
 */
public class ImageFormatHelper {

    /**
     * Gets the bits per pixel of an image format, or -1 if the format is unknown.
     */
    public static int getBitsPerPixel(int format) {

        // The platform returns -1 for formats it does not describe, which sends control into the
        // switch below.
        int bpp = ImageFormat.getBitsPerPixel(format);

        // fallback for formats the platform does not report
        if (bpp <= 0) {
            // NV21 at 12 bits means a 640x480 frame takes 640*480*12/8 = 460800 bytes.
            switch (format) {
            case ImageFormat.RGB_565:
                bpp = 16;
                break;

            case ImageFormat.NV16:
                bpp = 16;
                break;

            case ImageFormat.NV21:
                bpp = 12;
                break;

            case ImageFormat.YUY2:
                bpp = 16;
                break;

            case ImageFormat.RAW_SENSOR:
                bpp = 16;
                break;

            case ImageFormat.YUV_420_888:
                bpp = 12;
                break;

            case ImageFormat.RAW10:
                bpp = 10;
                break;

            case ImageFormat.RAW12:
                bpp = 12;
                break;

            case ImageFormat.YUV_422_888:
                bpp = 16;
                break;

            case ImageFormat.YUV_444_888:
                bpp = 24;
                break;

            case ImageFormat.FLEX_RGB_888:
                bpp = 24;
                break;

            case ImageFormat.FLEX_RGBA_8888:
                bpp = 32;
                break;

            case ImageFormat.Y8:
                bpp = 8;
                break;

            case 540422489:
            case ImageFormat.DEPTH16:
                bpp = 16;
                break;

            case ImageFormat.YV12:
                bpp = 12;
                break;

            // Any format not listed stays at -1, so callers must treat a non-positive result as
            // unknown.
            default:
                bpp = -1;
            }
        }

        return bpp;
    }

}
