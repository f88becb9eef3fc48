/*
 * Opens an HTTP stream to a URL, decodes it into a Bitmap, and mirrors or rotates bitmaps with a
 * Matrix. fetchBitmap passes no headers to loadBitmap. loadBitmap opens the stream through
 * openUrlStream, decodes it, then closes it through closeStream. URL and I/O failures surface as a
 * RuntimeException that wraps the cause, so callers handle no checked exceptions.
 */
package com.quaroren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class BitmapRotator {
    public static InputStream openUrlStream(String picURL, int timeout, Map<String, String> headerMap) {
        InputStream inputStream = null;
        try {
            URL url = new URL(picURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // A timeout of zero or below keeps the connection's default read timeout. Only the
            // read timeout is set, not the connect timeout.
            if (timeout > 0) {
                urlConnection.setReadTimeout(timeout);
            }
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // getInputStream sends the request, so the headers must be set before this call.
            inputStream = urlConnection.getInputStream();
        } catch (MalformedURLException e) {
            closeStream(inputStream);
            throw new RuntimeException("MalformedURLException occurred. ", e);
        } catch (IOException e) {
            closeStream(inputStream);
            throw new RuntimeException("IOException occurred. ", e);
        }

        return inputStream;
    }

    public static Bitmap fetchBitmap(String picPath, int timeout) {
        return loadBitmap(picPath, timeout, (Map)null);
    }

    public static Bitmap loadBitmap(String picPath, int timeout, Map<String, String> heaerMap) {
        InputStream inputStream = openUrlStream(picPath, timeout, heaerMap);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        closeStream(inputStream);
        return bitmap;
    }

    private static void closeStream(InputStream inputStream) {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }

    }

    public static Bitmap transformBitmap(Bitmap bitmap, boolean mirror, int rotation) {
        // Example: a rotation of 720 or -360 leaves remainder 0, so without mirroring the same
        // bitmap object is returned rather than a copy.
        if(!mirror && rotation %360 == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            if(mirror) {
                // The scale is applied before the rotation, so the image is flipped horizontally
                // and then rotated.
                matrix.postScale(-1.0F, 1.0F);
            }
			matrix.postRotate((float)rotation, (float)bitmap.getWidth() / 2.0F, (float)bitmap.getHeight() / 2.0F);
            // The matrix is applied to the whole source into a new bitmap, with filtering off.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
    }
}
