/*
 * Resolves the app's storage folders through one lazily created instance. initialize must create
 * it first; until then getInstance throws UnsupportedOperationException. The capture and
 * head-photo folders are looked up from the environment on every call, while the photo folder
 * under DCIM is built once and cached.
 */
package com.quaroren.emailyzkz.io;

import com.quaroren.os.JoyeEnvironment;

import java.io.File;

public class AppDirectories {

    public static void initialize() {
        synchronized (TAG) {
            if (instance == null)
                instance = new AppDirectories();
        }
    }

    public static AppDirectories getInstance() {
        synchronized (TAG) {
            if (instance == null)
                throw new UnsupportedOperationException("un -regist");
            return instance;
        }

    }

    private static final String TAG = "AppPath";

    private static volatile AppDirectories instance;

    private AppDirectories() {
        ;
    }

    public File getCaptureDir() {
        return JoyeEnvironment.Instance.getExternalStorageForName(CAPTURE_DIR);
    }

    public File getHeadPhotoDir() {
        return JoyeEnvironment.Instance.getExternalStorageForName("headPhoto");
    }

    public File getPhotoDir() {
        // The first call builds the DCIM path, a separator, a fixed folder name and a trailing
        // separator, then uses mkdir, which creates only that last level; later calls return the
        // cached File without checking that it still exists.
        if (photoDir == null) {
            String path = JoyeEnvironment.Instance.getDcimPath().getAbsolutePath();
            StringBuffer buffer = new StringBuffer();
            buffer.append(File.separator).append("邮政快照" + File.separator);
            photoDir = new File(path + buffer.toString());
            if (!photoDir.exists())
                photoDir.mkdir();
        }
        return photoDir;
    }

    private File photoDir;

    public static final String CAPTURE_DIR = "Capture";
}
