/*
 * Writes JPEG bytes to one fixed file under an app data directory and hands back its file URI, so
 * each new capture replaces the one before. It also reports free space in the external DCIM/Camera
 * directory, using negative sentinel values for states where no byte count can be given. dcimPath
 * passes straight through to JoyeEnvironment.
 */
package com.quaroren.opencvcamera.utils;

import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.quaroren.os.JoyeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class Storage {
    private static final String TAG = "Storage";

    /**
     * Negative sentinels returned by getAvailableSpace, so callers can tell them apart from a real
     * byte count, which is zero or more.
     */
    private static final long UNAVAILABLE = -1L;
    private static final long PREPARING = -2L;
    private static final long UNKNOWN_SIZE = -3L;

    private static final String DCIM =
            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString();
    /**
     * Only getAvailableSpace uses this; it creates the directory on demand.
     */
    private static final String DIRECTORY = DCIM + "/Camera";

    /**
     * Writes jpeg to the file from picFilePath and returns that file's URI, or null if opening or
     * writing throws; the time, location, flag, int and size arguments play no part in the result.
     */
    public static Uri addImage(long currentTimeMillis, Location currentLocation, boolean b, int i, byte[] jpeg, int width, int height) {
        File file = picFilePath();

        Uri uri = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picFilePath());
            out.write(jpeg);
        } catch (Exception e) {
            Log.e(TAG, "Failed to write image", e);
            return uri;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Parent directories are created before returning so FileOutputStream can open the file; the
     * name is fixed, so every call gives the same path.
     */
    public static File picFilePath() {
        File file = new File(JoyeEnvironment.Instance.appDataDir(".credcam"), "takenfile.jpg");
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Same write and return rules as the longer overload, for callers that have only the bytes and
     * size.
     */
    public static Uri addImage(byte[] jpeg, int width, int height) {
        File file = picFilePath();

        Uri uri = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picFilePath());
            out.write(jpeg);
        } catch (Exception e) {
            Log.e(TAG, "Failed to write image", e);
            return uri;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }

        return Uri.fromFile(file);
    }

    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        Log.d(TAG, "External storage state=" + state);
        // Checked before the mounted test because a checking volume is not mounted and would
        // otherwise be reported as UNAVAILABLE rather than PREPARING.
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return PREPARING;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return UNAVAILABLE;
        }

        File dir = new File(DIRECTORY);
        // The mkdirs result is ignored; the isDirectory and canWrite test below decides.
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite()) {
            return UNAVAILABLE;
        }

        try {
            StatFs stat = new StatFs(DIRECTORY);
            // The cast happens before multiplying to avoid int overflow: 1,000,000 blocks of 4096
            // bytes is 4,096,000,000, past the int range.
            return stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (Exception e) {
            Log.i(TAG, "Fail to access external storage", e);
        }
        return UNKNOWN_SIZE;
    }


    public static File dcimPath(){
        return JoyeEnvironment.Instance.getDcimPath();
    }
}
