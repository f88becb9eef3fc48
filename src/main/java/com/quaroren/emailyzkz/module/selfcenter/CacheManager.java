/*
 * Measures and clears the app's data folders: /data/data/<package> and a <package> folder on
 * external storage. Both sizing and clearing walk the tree with collectFiles, which returns only
 * plain files and uses a FileFilter both to skip files and to stop descent into rejected folders.
 * Sizing uses cacheFileFilterWithDb and clearing uses cacheFileFilter. Both filters reject
 * read-only files, the two kept names, database-style suffixes and anything under the head photo
 * folder. The size getters return 0 until the constructor has received a non-null Context.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CacheManager {
    /**
     * These names are matched exactly against the bare file name, and a match is never deleted.
     */
    private String[] keepNamesForCache = {"credcamera.xml","creddata.xml"};
    private static final String[] SYSTEM_DB_NAMES = {"certtype.db", "phototemplate.db", "cmsbuffer.db","districtbuffer.db","cutbuffer.db"};
    private String[] keepNamesForDb = {"credcamera.xml","creddata.xml"};
    /**
     * Resolved once when the class loads. Any path containing it is rejected by both filters, so
     * head photos survive clearing and are not counted.
     */
    private static final String internalDir = AppDirectories.getInstance().getHeadPhotoDir().getAbsolutePath();
    private String[] keepPathsForCache = {internalDir};
    private String[] keepPathsForDb = {internalDir};
    /**
     * Names ending in any of these suffixes are left out of the size total, and a folder whose
     * name ends this way is not entered.
     */
    private String[] dbExtensionsWithDb = {".db", ".db3",".db3-journal" ,".db",".db-journal"};
    private String[] dbExtensionsForCache = {".db3",".db3-journal", ".db",".db-journal"};
    private String packageName;
    private String internalDataPath;
    private String externalDataPath;
    /**
     * Set only when the constructor gets a non-null Context. While it is false the size getters
     * return 0 and both data paths stay null.
     */
    private boolean initialized;

    private long internalCacheSize;
    private long externalCacheSize;
    private Context context;

    public CacheManager(Context context) {
        if (context != null) {
            this.context = context;
            this.packageName = context.getPackageName();
            // Builds the private data path by hand, e.g. /data/data/com.example for the package
            // com.example.
            this.internalDataPath = new StringBuffer().append("/data/data").append(File.separator).append(packageName).toString();
            this.externalDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName;

            initialized = true;
        }
    }

    /**
     * Depth-first walk that appends plain files to out. The filter also sees folders, so a
     * rejected folder's whole subtree is skipped. listFiles gives null for an unreadable or
     * non-folder path, which just ends that branch.
     */
    private void collectFiles(File parentDir, FileFilter filter, List<File> out) {
        File[] files = parentDir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collectFiles(f, filter, out);
            } else {
                out.add(f);
            }
        }
    }

    public long getSizeOfPath(String path) {
        return getSize(new File(path));
    }

    /**
     * Recomputes on every call and stores the result in internalCacheSize. Only files that pass
     * cacheFileFilterWithDb are summed.
     */
    public long getInternalCacheSize() {
        if (!initialized)
            return 0;
        this.internalCacheSize = getSizeOfPath(this.internalDataPath);
        return this.internalCacheSize;
    }

    public long getExternalCacheSize() {
        if (!initialized)
            return 0;
        this.externalCacheSize = getSizeOfPath(this.externalDataPath);
        return this.externalCacheSize;
    }

    /**
     * Adds both locations and turns the byte count into human-readable text for the current
     * locale.
     */
    public String getTotalCacheSizeText() {
        return formatSize(getInternalCacheSize()+getExternalCacheSize()) ;
    }

    /**
     * Preferences are cleared first. Both clear methods return true on every path, so the && never
     * short-circuits and the external folder is cleared as well.
     */
    public boolean clearCache() {
        clearPreferences();
        return clearInternalCache() && clearExternalCache();

    }

    public void clearPreferences() {
        RemPrefEver.getInstance().setUploadResultHistory(null);
    }

    /**
     * Deletes every collected file under the external folder; a missing folder is only logged. The
     * result is true either way, and a failed deletion of a single file is not reported.
     */
    public boolean clearExternalCache() {
        File externalData = new File(externalDataPath);
        if (externalData.exists()) {
            List<File> fileList = new ArrayList<File>();
            this.collectFiles(externalData, cacheFileFilter, fileList);
            File[] files = new File[fileList.size()];
            fileList.toArray(files);
            this.deleteFiles(files);
        } else {
            Log.e("AppCacheManager",externalData.getAbsolutePath()+"is not exist");
        }
        return true;
    }

    /**
     * Same as the external clear, except for the "authorized" match below. Only the first matching
     * file is spared; any later match is deleted.
     */
    public boolean clearInternalCache() {
        File internalData = new File(internalDataPath);
        if (internalData.exists()) {
            List<File> fileList = new ArrayList<File>();
            this.collectFiles(internalData, cacheFileFilter, fileList);
            for(int i=0;i<fileList.size();i++){  //保留路径中含 authorized 的第一个文件
                if(fileList.get(i).getPath().contains("authorized")){
                    fileList.remove(i);
                    break;
                }
            }
            File[] files = new File[fileList.size()];
            fileList.toArray(files);
            this.deleteFiles(files);
            return true;
        } else {
            Log.e("AppCacheManager",internalData.getAbsolutePath()+"is not exist");
             return true;
        }
    }

    /**
     * Deletes plain files and recurses into folders. The boolean returned by delete is ignored,
     * and only thrown exceptions are logged.
     */
    private void deleteFiles(File[] files) {
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Log.e("AppCacheManager", e.getMessage());
                    }
                } else {
                    deleteFiles(file.listFiles());
                }
            }
        }
    }

    /**
     * A missing path is logged and counts as 0. A plain file returns its length without going
     * through the filter, so a single .db file passed here is counted.
     */
    public long getSize(File file) {
        if (!file.exists()) {
            Log.e("AppCacheManager",file + " does not exist");
            return 0;
        }

        if (file.isDirectory()) {
            return getDirectorySize(file);
        }

        return file.length();
    }

    private long getDirectorySize(File dir) {

        List<File> fileList = new ArrayList<File>();
        this.collectFiles(dir, cacheFileFilterWithDb, fileList);
        File[] files = new File[fileList.size()];
        fileList.toArray(files);
        if (files == null) {
            return 0;
        }
        long dirSize = 0;
        for (File file : files) {
            try {
                // Symlinked files are skipped so their targets are not counted. A failure
                // just leaves that file out.
                if (!FileUtils.isSymlink(file)) {
                    dirSize += getFileOrDirSize(file);
                    // The running total can only turn negative if the long sum wraps past
                    // Long.MAX_VALUE, and the loop stops at that point.
                    if (dirSize < 0) {
                        break;
                    }
                }
            } catch (Exception e) {}
        }
        return dirSize;
    }

    private long getFileOrDirSize(File file) {
        return file.isDirectory() ? getDirectorySize(file) : file.length();
    }

    private final String formatSize(long sizeInBytes) {
        return Formatter.formatFileSize(this.context, sizeInBytes) ;
    }

    FileFilter cacheFileFilter = new FileFilter() {
        public boolean accept(File pathname) {
            // The read-only check applies to files only, so a read-only folder is still entered.
            if (pathname.isFile() && !pathname.canWrite()) {
                return false;
            }
            for (int i = 0; i < keepNamesForCache.length; i++) {
                if (pathname.getName().equals(keepNamesForCache[i])) {
                    return false;
                }
            }
            //主要防止系统的DB被删
            for (int i = 0; i < dbExtensionsForCache.length; i++) {
                if (pathname.getName().endsWith(dbExtensionsForCache[i])) {
                        return false;
                   }
            }
            // This is a substring match on the absolute path, so the head photo folder and
            // everything inside it are rejected.
            for (int i = 0; i < keepPathsForCache.length; i++) {
                if (pathname.getAbsolutePath().contains(keepPathsForCache[i])) {
                    return false;
                }
            }

            return true;
        }
    };

    /**
     * Runs the same checks as cacheFileFilter but reads the ...ForDb lists and dbExtensionsWithDb.
     * It decides what counts toward the reported sizes.
     */
    FileFilter cacheFileFilterWithDb = new FileFilter() {
        public boolean accept(File pathname) {
                if (pathname.isFile()&& !pathname.canWrite()) {
                return false;
            }
            for (int i = 0; i < keepNamesForDb.length; i++) {
                if (pathname.getName().equals(keepNamesForDb[i])) {
                    return false;
                }
            }
            for (int i = 0; i < dbExtensionsWithDb.length; i++) {
                if (pathname.getName().endsWith(dbExtensionsWithDb[i])) {
                        return false;
                    }
            }
            for (int i = 0; i < keepPathsForDb.length; i++) {
                if (pathname.getAbsolutePath().contains(keepPathsForDb[i])) {
                    return false;
                }
            }
            return true;
        }
    };
}
