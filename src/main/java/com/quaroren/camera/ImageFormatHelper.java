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

        // ImageFormat.getBitsPerPixel returns -1 for formats it does not know, which triggers the
        // fallback table.
        int bpp = ImageFormat.getBitsPerPixel(format);

        // fallback for formats the platform does not report
        if (bpp <= 0) {
            switch (format) {
            case 4:
                bpp = 16;
                break;

            case 16:
                bpp = 16;
                break;

            case 17:
                bpp = 12;
                break;

            case 20:
                bpp = 16;
                break;

            case 32:
                bpp = 16;
                break;

            case 35:
                bpp = 12;
                break;

            case 37:
                bpp = 10;
                break;

            case 38:
                bpp = 12;
                break;

            case 39:
                bpp = 16;
                break;

            case 40:
                bpp = 24;
                break;

            case 41:
                bpp = 24;
                break;

            case 42:
                bpp = 32;
                break;

            case 538982489:
                bpp = 8;
                break;

            case 540422489:
            case 1144402265:
                bpp = 16;
                break;

            case 842094169:
                bpp = 12;
                break;

            // Unknown formats stay -1, so callers must check before sizing buffers.
            default:
                bpp = -1;
            }
        }

        return bpp;
    }

}
