/*
 * Returns a file Uri for a path only when that file exists, otherwise null.
 */
package com.quaroren.emailyzkz.io;

import android.net.Uri;

import java.io.File;

public class FileUriUtil {
    public static Uri fileToUri(String pPath) {
        File file = new File(pPath);
        return !file.exists() ? null : Uri.fromFile(file);
    }
}
