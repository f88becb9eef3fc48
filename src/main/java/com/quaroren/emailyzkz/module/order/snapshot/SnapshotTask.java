/*
 * Builds a zip of per-item snapshot folders inside an external-storage work directory and returns
 * the zip's path, or null on failure. For each SnapshotItem, an ItemDownloader wrapped in a
 * SnapshotFuture runs on a cached thread pool and saves two images, plus an optional redirect
 * page, into the item's folder. Each finished future reports its folder, or null, to the shared
 * callback. The callback appends to paths under its own lock and signals the ready condition once
 * every item has reported. buildSnapshot waits on that condition, abandons everything if any item
 * failed, and otherwise zips the collected folders.
 */
package com.quaroren.emailyzkz.module.order.snapshot;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.FileUtils2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SnapshotTask implements Executable {
    /**
     * One shared ImageLoader instance; its synchronous loads are issued from several pool threads
     * at once.
     */
    private static final ImageLoader imageLoader = ImageLoader.getInstance();

    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    private interface Callback {
        void onItemReady(String itemFolder);
    }

    /**
     * Runs on the pool thread that finished an item, so several reports may run together; itemLock
     * serializes the appends to paths.
     */
    Callback callback = new Callback() {
        private Lock itemLock = new ReentrantLock();
        private int count;

        @Override
        public void onItemReady(String itemFolder) {
            itemLock.lock();
            try {
                count++;

                paths.add(itemFolder);
                // Only the report that brings paths up to items.size() signals; with three items,
                // the third report does. The signal is sent under lock, and buildSnapshot
                // re-checks the size under that same lock before each await, so a report that
                // arrives before the wait starts is not lost.
                if (paths.size() == items.size()) {
                    lock.lock();
                    try {
                        ready.signal();
                    } finally {
                        lock.unlock();
                    }
                }
            } finally {
                itemLock.unlock();
            }
        }
    };

    private List<SnapshotItem> items;
    private String suffix;
    private Lock lock;
    private Condition ready;
    /**
     * Folders reported so far, in completion order rather than item order; a failed item
     * contributes null.
     */
    private List<String> paths;

    @Override
    public Object execute() {
        return buildSnapshot();
    }

    public SnapshotTask(String suffix, List<SnapshotItem> items) {
        this.suffix = suffix;
        this.items = items;
    }

    /**
     * 在工作目录下生成包含快照的zip压缩包，并返回zip路径
     */
    public String buildSnapshot() {
        String snapshotPath = null;

        // Rebuilt on every call before any download starts, because the callback reads them; a
        // reused task therefore starts counting from an empty list.
        lock = new ReentrantLock();
        ready = lock.newCondition();
        paths = new ArrayList<>();

        String zipPath = getWorkDir() + File.separator + getZipFileName();
        // The zip name depends only on suffix, so a zip already present for this suffix is
        // returned without downloading anything. With null or empty items, nothing is downloaded
        // and null is returned.
        if (new File(zipPath).exists()) {
            snapshotPath = zipPath;
        } else if (items != null && items.size() > 0) {
            startDownloads();
            lock.lock();
            try {
                // wait until every item has reported back
                while (paths.size() < items.size()) {
                    // If the thread is interrupted, the loop is left early and whatever paths have
                    // arrived by then go through the checks below.
                    ready.await();
                }
            } catch (InterruptedException e) {
                // ignore
            } finally {
                lock.unlock();
            }

            if (paths != null && paths.size() > 0) {
                for (String path : paths) {
                    // TextUtils.isEmpty is true for null, which is what a failed item reports, so
                    // a single failure discards the whole work directory and returns null.
                    if (TextUtils.isEmpty(path)) {
                        clearWorkDir();
                        return snapshotPath;
                    }
                }
            }

            try {
                snapshotPath = zipFiles(paths);
            } catch (IOException e) {
                // A zip failure likewise yields null and removes the partial output.
                snapshotPath = null;

                clearWorkDir();
            }
        }

        return snapshotPath;
    }

    /**
     * Runs on a pool thread for one item. Any IOException, including the one thrown when an image
     * fails to load, reaches SnapshotFuture.done as an ExecutionException and becomes a null
     * report.
     */
    private class ItemDownloader implements Callable {
        private SnapshotItem item;

        public ItemDownloader(SnapshotItem item) {
            this.item = item;
        }

        @Override
        public Object call() throws IOException {
            return download();
        }

        public String download() throws IOException {
            String itemFolder = getItemDir(item);

            // loadImageSync blocks this worker until the load finishes; null means the image could
            // not be loaded.
            Bitmap single = imageLoader.loadImageSync(item.getSingleUrl());
            if (single == null) {
                throw new IOException();
            }
            String singlePath = itemFolder + File.separator + getSingleFileName(item);
            saveBitmap(single, singlePath);

            Bitmap stamp = imageLoader.loadImageSync(item.getStampUrl());
            if (stamp == null) {
                throw new IOException();
            }
            String stampPath = itemFolder + File.separator + getStampFileName(item);
            saveBitmap(stamp, stampPath);

            // The redirect page is optional: an item with a null or empty redirectUrl gets only
            // the two images.
            if (item.getRedirectUrl() != null && item.getRedirectUrl().length() > 0) {
                String redirectPath = itemFolder + File.separator + getRedirectFileName(item);
                writeRedirectHtml(redirectPath, item.getRedirectUrl());
            }

            // Both JPEGs are on disk by this point, so the bitmaps' pixel memory can be released;
            // the bitmaps are unusable afterwards.
            if (single != null && stamp != null) {
                single.recycle();
                stamp.recycle();
            }

            return itemFolder;
        }

    }

    /**
     * Future that runs an ItemDownloader and reports its result to the callback.
     */
    private class SnapshotFuture extends FutureTask<String> {
        Callback callback;

        public SnapshotFuture(Callable<String> callable, Callback callback) {
            super(callable);

            this.callback = callback;
        }

        /**
         * FutureTask calls done once the callable has finished, so get does not block here. The
         * callback receives the folder path, or null when the download threw.
         */
        @Override
        protected void done() {
            try {
                String itemFolder = get();
                callback.onItemReady(itemFolder);
            } catch (InterruptedException | ExecutionException e) {
                callback.onItemReady(null);
            }
        }
    }

    /**
     * Submits one future per item; all of them share the single callback instance, so its lock
     * spans the whole build.
     */
    private void startDownloads() {
        for (SnapshotItem item : items) {
            Callable callable = new ItemDownloader(item);
            SnapshotFuture future = new SnapshotFuture(callable, callback);

            executor.execute(future);
        }
    }

    private String getItemDir(SnapshotItem item) {
        // The item folder name is a plain concatenation of folder and name, so folder "a" with
        // name "b" gives workDir/ab; mkdirs also creates any missing parents.
        File dir = new File(getWorkDir(), File.separator
                + getItemFolderName(item));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * 保存指定bitmap到指定文件中
     *
     * @throws IOException
     */
    private void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // Any existing file at the path is replaced, and the bitmap is written as JPEG at quality
        // 100.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();

        BufferedOutputStream outputStream = new BufferedOutputStream(
                new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        outputStream.flush();
        outputStream.close();
    }

    private static File getWorkDir() {
        File workDir = JoyeEnvironment.Instance.getExternalStorageForName("qqsend");
        if (workDir.exists()) {
            workDir.delete();
        }

        return workDir;
    }

    /**
     * The three file names differ only by a fixed label and extension after the item name, so one
     * item's files never collide within its folder.
     */
    private String getSingleFileName(SnapshotItem item) {
        return item.getName() + "单张" + ".jpg";
    }

    private String getStampFileName(SnapshotItem item) {
        return item.getName() + "冲印模板" + ".jpg";
    }

    private String getRedirectFileName(SnapshotItem item) {
        return item.getName() + "相片回执" + ".html";
    }

    private String getItemFolderName(SnapshotItem item) {
        return item.getFolder() + item.getName();
    }

    private String getZipFileName() {
        return "邮政快照" + "_" + suffix + ".zip";
    }

    /**
     * Deletes the work directory recursively, including any earlier zip, so the next build for
     * that suffix downloads again.
     */
    public static void clearWorkDir() {
        File workDir = getWorkDir();
        FileUtils2.deleteRecursively(workDir.getAbsolutePath());
    }

    /**
     * Compress list of files to a ZIP file in the work directory and return its path.
     *
     * @param paths path of files to be compressed.
     * @throws IOException
     */
    private String zipFiles(List<String> paths) throws IOException {
        // The zip is written into the work directory itself, next to the item folders, and each
        // non-null path is added recursively. For example, a folder workDir/ab holding x.jpg
        // becomes the entry ab/x.jpg. An error while closing is rethrown as a new IOException
        // carrying only the message.
        String zipPath = null;

        ZipOutputStream zos = null;
        try {
            File destDir = getWorkDir();
            File zipFile = new File(destDir, getZipFileName());
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (int i = 0; i < paths.size(); i++) {
                String fpath = paths.get(i);
                if (fpath != null) {
                    addToZip(zos, new File(fpath), "");
                }
            }

            zipPath = zipFile.getAbsolutePath();
        } catch (IOException e) {
            throw e;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    throw new IOException(e.getMessage());
                }
            }
        }

        return zipPath;
    }

    /**
     * ppath is the entry-name prefix built so far. Files are copied in 4 KB chunks under ppath
     * plus their name, while directories recurse with their own name and a slash appended. Empty
     * directories therefore produce no entry.
     */
    private void addToZip(final ZipOutputStream zos, final File file,
                          final String ppath) throws IOException {
        FileInputStream fis = null;
        try
        {
            if (!file.isDirectory()) {
                byte[] buf = new byte[1024 * 4];
                int len;
                fis = new FileInputStream(file);
                ZipEntry zipEntry = new ZipEntry(ppath + file.getName());
                zos.putNextEntry(zipEntry);
                while ((len = fis.read(buf)) > 0) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
            } else {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(zos, fileList[i], ppath + file.getName() + "/");
                }
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    /**
     * 生成一个跳转到相片回执页面的文件，并写入到指定路径文件。
     *
     * @param path        文件路径
     * @param redirectUrl 跳转url
     * @throws IOException
     */
    private void writeRedirectHtml(String path, String redirectUrl) throws IOException {
        // The page only sets window.location.href to the given URL, so opening it navigates
        // straight to that address.
        String html = "<html>\n" +
                "<head>\n" +
                "<script type=\"text/javascript\">\n" +
                "window.location.href=\"" + redirectUrl + "\";\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "</body>\n" +
                "</html>";

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] data = html.getBytes();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        File fileOut = new File(path);
        // FileOutputStream truncates any existing file at this path.
        OutputStream out = new FileOutputStream(fileOut);
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, len);
        }
        out.close();
    }
}
