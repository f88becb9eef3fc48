/*
 * Bitmap helpers that enlarge a bitmap to match the screen width against a 1080-pixel baseline,
 * scale by a given factor, or decode an image file from a path.
 */
package com.quaroren.emailyzkz.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";




    /**
     * 根据屏幕宽度放大图片(图片需要适配屏幕 可用此方法)
     *
     * @param bm
     */
    public static Bitmap scaleToScreen(Bitmap bm) {
        // Only screens wider than 1080 px enlarge the bitmap. For example, width 1440 gives 1.333,
        // so a 300x200 bitmap becomes 400x267 after the +0.5 rounding; narrower screens return bm
        // unchanged.
        float wScale = JoyeEnvironment.Instance.getScreenWidth() / 1080F;
        Bitmap newBm = bm;
        if (wScale > 1) {
            newBm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * wScale + 0.5f), (int) (bm.getHeight() * wScale + 0.5f),
                    false);
        }
        // When a new bitmap was made, the input is recycled, so callers must use only the returned
        // bitmap.
        if (newBm != bm) {
            bm.recycle();
        }
        return newBm;
    }

    public static Bitmap scaleBitmap(Bitmap src, float scare) {
        Matrix m = new Matrix();
        m.postScale(scare, scare);
        // Applies the same factor to both axes with filtering on; for example, 0.5 turns 200x100
        // into 100x50.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /**
     * 加载sd图片
     *
     * @param path
     */
    public static Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(path);
                // Returns null when the file cannot be opened or does not decode; the log line
                // below still runs after a null decode.
                bitmap = BitmapFactory.decodeStream(fis);
                Log.w(TAG, "getLocalBitmap: " + path);
            } catch (FileNotFoundException e) {
                Log.w(TAG, "getLocalBitmap -> FileNotFoundException : " + e.getMessage());
            }
        } finally {
            // Reached on every path, including when opening failed and fis is still null.
            TaskUtils.closeStream(fis);
        }

        return bitmap;
    }

}
