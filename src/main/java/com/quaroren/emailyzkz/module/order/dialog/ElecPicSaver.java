/*
 * Copies a local file at path into the app's photo directory under fileName on a background
 * AsyncTask, then on the main thread asks the media scanner to index the copy and shows a success
 * or failure toast anchored to parent. start builds the target file first, doInBackground runs
 * copy, and onPostExecute branches on the boolean it returned. Nothing is shown if the activity is
 * finishing by the time the copy ends.
 */
package com.quaroren.emailyzkz.module.order.dialog;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.View;

import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.view.SaveResultToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把订单快照文件复制到照片目录，通知媒体库，并提示保存结果。
 */
public class ElecPicSaver {
    private final Activity activity;
    private final View parent;
    private final String path;
    private final String fileName;

    public ElecPicSaver(Activity activity, View parent, String path, String fileName) {
        this.activity = activity;
        this.parent = parent;
        this.path = path;
        this.fileName = fileName;
    }

    public void start() {
        // The target is built on the calling thread and captured by the task, so the copy and the
        // later scan use the same absolute path.
        final File target = new File(AppDirectories.getInstance().getPhotoDir(), fileName);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    copy(new File(path), target);
                    return true;
                } catch (IOException e) {
                    // Any IOException, whether from opening, reading or writing, becomes false and
                    // leads to the failure toast.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                // Skips both the scan and the toast once the activity is finishing, so nothing is
                // attached to a screen that is going away.
                if (activity.isFinishing()) return;
                if (saved) {
                    // Scanning the new path makes the copy visible to gallery apps; the null mime
                    // types and null callback mean nothing waits for the scan to finish.
                    MediaScannerConnection.scanFile(activity, new String[]{target.getAbsolutePath()}, null, null);
                    new SaveResultToast(activity, parent).showSuccess();
                } else {
                    new SaveResultToast(activity, parent).showFailure();
                }
            }
        }.execute();
    }

    private static void copy(File from, File to) throws IOException {
        // The return value of mkdirs is ignored: if the directory cannot be made, FileOutputStream
        // throws FileNotFoundException, an IOException, and the save counts as failed.
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            // The output stream is opened inside the input stream's try, so the input is still
            // closed if opening the output throws.
            OutputStream out = new FileOutputStream(to);
            try {
                // The loop copies in 8192-byte chunks until read signals end of stream; for
                // example, a 20000-byte file is written as 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
