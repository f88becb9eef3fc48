/*
 * Rotates YUV420 semi-planar frames by 90 degrees in Java: a full Y plane of width*height bytes
 * followed by one interleaved chroma plane of height/2 rows. Each routine returns a new
 * width*height*3/2 buffer whose rows are height bytes long. It walks the source column by column
 * for Y, then for chroma in steps of two so each two-byte pair stays together. rotateYuvData
 * chooses between the clockwise and anticlockwise versions. Two native methods handle JPEG work
 * and a Mat flip through native addresses.
 */
package com.quaroren.opencvcamera.utils;

import org.opencv.core.Mat;

public class YUV420Utils {
    public static native long saveNv21ToJpeg(byte[] data, int width, int height);

    /**
     * Clockwise: output row x is source column x read bottom to top. With width 4 and height 2,
     * the first output row is src[4], src[0].
     */
    public static byte[] rotateYUV420SPDegree90(byte[] data, int preview_width, int preview_height)
    {
        byte[] dest_data = new byte[preview_width * preview_height * 3 / 2];

        int wh = preview_width * preview_height;
        int i = 0;
        for(int x = 0; x < preview_width; x++)
        {
            for(int y = preview_height - 1; y >= 0; y--)
            {
                dest_data[i++] = data[y * preview_width + x];
            }
        }
        // the UV plane is filled from the end backwards
        i = preview_width * preview_height * 3 / 2 - 1;
        // Going backwards from the last pair, columns x and x-1 end up in source order. The loop
        // stops while x > 0, so x-1 never goes below zero.
        for(int x = preview_width - 1; x > 0; x = x - 2)
        {
            for(int y = 0; y < preview_height/2; y++)
            {
                dest_data[i--] = data[wh + y * preview_width + x];
                dest_data[i--] = data[wh + y * preview_width + (x-1)];
            }
        }
        return dest_data;
    }

    //顺时针270度
    public static byte[] rotateYUV240SP_AntiClockwise(byte[] src, int width, int height) {
        byte[] data = new byte[width * height * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                data[i++] = src[width * y + (width - x - 1)];
            }
        }
        // Rotate the U and V color components
        int startPos = width * height;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height / 2; y++) {
                // Column width-1-x goes to i+1 and the column to its left goes to i, so the byte
                // order inside each pair matches the source.
                data[i + 1] = src[startPos + y * width + (width - x - 1)];
                data[i] = src[startPos + y * width + (width - (x + 1) - 1)];
                i += 2;
            }
        }
        return data;
    }

    /**
     * Output row i is source column i read from the last row up; chroma rows are read from
     * height/2-1 up in the same way.
     */
    public static byte[] rotateYUV240SP_Clockwise(byte[] src, int width, int height) {
        byte[] dst = new byte[width * height * 3 / 2];
        int wh = width * height;
        //旋转Y
        int k = 0;
        for(int i = 0; i< width; i++) {
            for(int j = 0; j < height; j++) {
                dst[k++] = src[width * (height - j -1) + i];
            }
        }
        //旋转U、V
        for(int i = 0; i< width; i+=2) {
            for(int j = 0; j < height / 2; j++) {
                dst[k++] = src[wh + width  * (height / 2 - j - 1) + i];
                dst[k++] = src[wh + width  * (height / 2 - j - 1) + (i + 1)];
            }
        }
        return dst;
    }

    public static byte[] rotateYuvData(byte[] src, int width, int height, int direction) {
        // Only 0 selects clockwise; any other value rotates anticlockwise.
        if(direction == 0) {
            return rotateYUV240SP_Clockwise(src, width, height);
        } else  {
            return rotateYUV240SP_AntiClockwise(src, width, height);
        }
    }

    /**
     * Gives the same anticlockwise layout as rotateYUV240SP_AntiClockwise, but first copies the
     * frame into a 2D array of height*3/2 rows.
     */
    public static byte[] rotateYUV420SPDegree90Anti(byte[] data, int width, int height) {
        int i, j;

        int Y_ptr = 0;
        int DIMen = 3 * (height * width) / 2;

        byte[][] UV = new byte[height * 3 / 2][width];

        // copy the whole frame into rows
        for (j = 0; j < height * 3 / 2; j++) {
            for (i = 0; i < width; i++) {
                UV[j][i] = data[Y_ptr];
                Y_ptr++;
            }
        }

        //rotate 90' Y
        byte[] rotateData = new byte[DIMen];
        int k = 0;
        for (i = width - 1; i >= 0; i--) {
            for (j = 0; j < height; j++) {
                rotateData[k++] = UV[j][i];
            }
        }

        //rotate 90' UV
        for (i = width - 1; i >= 0; i -= 2) {
            for (j = height; j < height * 3 / 2; j++) {
                rotateData[k++] = UV[j][i - 1];
                rotateData[k++] = UV[j][i];
            }
        }

        return rotateData;
    }

    /**
     * Like rotateYUV420SPDegree90Anti, but each source column is read from the bottom, so every
     * output row is also mirrored end to end.
     */
    public static byte[] rotateYUV420SPDegree90AntiMirror(byte[] data, int width, int height) {
        int i, j;

        int Y_ptr = 0;
        int DIMen = 3 * (height * width) / 2;

        byte[][] UV = new byte[height * 3 / 2][width];

        // copy the whole frame into rows
        for (j = 0; j < height * 3 / 2; j++) {
            for (i = 0; i < width; i++) {
                UV[j][i] = data[Y_ptr];
                Y_ptr++;
            }
        }

        //rotate 90' Y
        byte[] rotateData = new byte[DIMen];
        int k = 0;
        for (i = width - 1; i >= 0; i--) {
            for (j = height - 1; j >= 0; j--) {
                rotateData[k++] = UV[j][i];
            }
        }

        //rotate 90' UV
        for (i = width - 1; i >= 0; i -= 2) {
            for (j = height * 3 / 2 - 1; j >= height; j--) {
                rotateData[k++] = UV[j][i - 1];
                rotateData[k++] = UV[j][i];
            }
        }

        return rotateData;
    }


    /**
     * Takes the native address of a Mat and returns the address of the native result.
     */
    private static native long verticalityMirrorTrans(long dataAddr);

    public static Mat verticalityMirrorTrans(Mat mat) {
        // OpenCV's Mat(long) constructor wraps the returned native address in a new Java Mat.
        return new Mat(verticalityMirrorTrans(mat.getNativeObjAddr()));
    }


}
