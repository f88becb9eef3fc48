/*
 * Rebuilds the app-data "xftts" directory from zip assets. First run deletes any existing
 * directory. extractAssetZips then copies each '-'-separated asset to a numbered zip in that
 * directory, unzips it there and deletes the zip. After all assets are done, flattenDirectories
 * copies the files from the extracted subfolders up into xftts and removes those subfolders.
 * Clearing first means flattening sees only freshly extracted content. Any IOException or
 * ZipException ends the run with Warn, and whatever was extracted by then stays on disk.
 */
package com.quaroren.splash;

import android.content.Context;

import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * 语音 资源缓存任务
 */
public class VoiceTextBufferTask extends SplashTask<Void> {

    private Context appContext;
    /**
     * For example, "a.zip-b.zip" names two assets, which become xftts1.zip and xftts2.zip.
     */
    private String assetNames;
    private long dataVersion;

    public VoiceTextBufferTask(Context appContext, String assetNames, long dataVersion) {
        this.appContext = appContext;
        //传递过来的是用-分割的zip包文件名
        this.assetNames = assetNames;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferVoiceTextService";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onFinished(Callback<TaskResult<Void>> callback) {

    }

    @Override
    public TaskResult<Void> run() {
        SplashTaskResult<Void> taskResult = new SplashTaskResult<Void>();
        // Each helper resolves appDataDir("xftts") again, so all of them work on the same
        // directory this call names.
        File xfttsFileDir = JoyeEnvironment.Instance.appDataDir("xftts");
        if (xfttsFileDir.exists()) {
            //清理xftts文件夹
            FileUtils2.deleteRecursively(xfttsFileDir.getAbsolutePath());
        }
        //遍历zip包并解压
        try {
            extractAssetZips();
            // Success means every asset was copied and unzipped and flattening finished without an
            // exception.
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (IOException | ZipException e) {
            // No error code or message is recorded, so the specific failing asset is not reported.
            taskResult.setTaskResult(TaskResultType.Warn);
        }
        return taskResult;
    }

    private void extractAssetZips() throws IOException, ZipException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The '-' separator is taken literally, so no asset name itself can contain '-'.
            String[] names = assetNames.split("-");
            //把asset中的zip包逐个复制到本地文件夹中去
            for (int k = 0; k < names.length; k++) {
                String name = names[k];
                //在本地文件夹中获取zip包
                File destinationZip = new File(JoyeEnvironment.Instance.appDataDir("xftts"), "xftts" + (k + 1) + ".zip");
                //文件在JVM退出正常运行完成后删除
                destinationZip.deleteOnExit();
                //如果不存在就创建文件
                if (!destinationZip.exists()) {
                    destinationZip.createNewFile();
                }
                // A FileOutputStream truncates the file, so a leftover zip with the same name is
                // overwritten, not appended to.
                outputStream = new FileOutputStream(destinationZip);
                inputStream = appContext.getAssets().open(name);
                byte[] inpDataBuff = new byte[1024];
                int bytesRead;
                // Only bytesRead bytes are written per pass, so the last, partly filled 1024-byte
                // chunk is not padded.
                while ((bytesRead = inputStream.read(inpDataBuff)) != -1) {
                    //生成zip文件包
                    outputStream.write(inpDataBuff, 0, bytesRead);
                }
                // Both streams are closed before unzipping so the zip is completely written to
                // disk when zip4j opens it.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                //进行文件解压
                try {
                    // If the retry below also throws a ZipException, it propagates to run, which
                    // reports Warn.
                    unzip(destinationZip, JoyeEnvironment.Instance.appDataDir("xftts").getAbsolutePath());
                } catch (ZipException e) {
                    //解压失败时重试一次
                    unzip(destinationZip, JoyeEnvironment.Instance.appDataDir("xftts").getAbsolutePath());
                }
                //如果zip文件存在就删除
                if (destinationZip.exists()) {
                    // Removing the zip keeps regular files out of xftts, because
                    // flattenDirectories stops when it meets a non-directory entry.
                    destinationZip.delete();
                }
            }
            //将每个xftts子文件夹中的文件移到xftts文件夹下，并删除子文件夹
            flattenDirectories();
        } finally {
            // This also covers a copy that threw part-way through, leaving the last streams open;
            // close failures here are only printed, so they do not replace the original exception.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对zip格式的压缩文件执行解压缩操作.
     *
     */
    public void unzip(File unzipFile, String destinationPath) throws ZipException {
        // The archive is checked with isValidZipFile before extraction, and an invalid one throws
        // a ZipException, which triggers the caller's single retry.
        ZipFile zipFile = new ZipFile(unzipFile);
        // Entry names are decoded as GBK, so archives whose file names were stored in that
        // encoding extract with the right names.
        zipFile.setFileNameCharset("GBK");
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(destinationPath);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        // extractAll keeps the entries' folder paths, which is how the subfolders that
        // flattenDirectories later collapses come about.
        zipFile.extractAll(destinationPath);
    }

    /**
     * 将xftts文件夹下各子文件夹中的文件移到xftts文件夹下，并删除这些子文件夹
     */
    private void flattenDirectories() throws IOException {
        String xfttsPath = "xftts";
        // The directory is read by name again here, so this method depends on extractAssetZips
        // having filled that same directory.
        File xfttsFile = JoyeEnvironment.Instance.appDataDir(xfttsPath);
        if (xfttsFile.exists() && xfttsFile.isDirectory()) {
            //获得xftts文件夹下的文件
            File[] files = xfttsFile.listFiles();
            // listFiles returns entries in no guaranteed order, and the loop below also returns at
            // the first empty subfolder, so any subfolders left after that point stay nested.
            if (files != null && files.length != 0) {
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                for (File file : files) {
                    //在xftts文件夹下找到文件夹从文件夹中找到文件，遇到非文件夹即停止
                    if (!file.isDirectory()) {
                        return;
                    }
                    File[] fileFrees = file.listFiles();
                    if (fileFrees == null || fileFrees.length == 0) {
                        return;
                    }
                    try {
                        // Each entry of a subfolder is opened as a file, so a directory nested one
                        // level deeper raises an IOException that ends the run with Warn.
                        for (File currfile : fileFrees) {
                            String fileName = currfile.getName();
                            // Files land directly in xftts by bare name, so if two subfolders
                            // contain a file with the same name, the one copied last wins.
                            File file1 = new File(xfttsFile, fileName);
                            inputStream = new FileInputStream(currfile);
                            outputStream = new FileOutputStream(file1);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }

                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    } finally {
                        try {
                            if (inputStream != null)
                                inputStream.close();

                            if (outputStream != null)
                                outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //删除已经解析完的文件夹
                    if (file.exists()) {
                        // A subfolder is deleted only after all of its files were copied; if
                        // copying throws, the exception leaves the method first and the subfolder
                        // remains.
                        FileUtils2.deleteRecursively(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
