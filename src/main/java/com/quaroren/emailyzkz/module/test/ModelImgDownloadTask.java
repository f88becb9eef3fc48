/*
 * Fetches a model image URL from the CMS and turns it into a local file path. If the URL matches
 * the last one downloaded and the stored file still exists, the cached file is reused. execute()
 * delegates to downloadModelImg(), which reads and writes the last remote URL and last local path
 * through the RemPrefTemp singleton. Both the URL fetch and the Universal Image Loader download
 * run synchronously, so the calling thread blocks until they finish.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.util.FileUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ModelImgDownloadTask implements Executable<String> {
    private Context context;

    public ModelImgDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    public String execute() {
        return downloadModelImg();
    }

    public String downloadModelImg() {
        // The method logs a warning and returns null when the fetch fails or yields an empty URL.
        ResponseObject<String> responseJson = new CmsUrlFetcher(context, AdsenseEnum.MODEL_IMG).fetchCmsUrl();
        String path = null;
        if (responseJson.isSuccess()) {
            String url = responseJson.getData();
            if (!TextUtils.isEmpty(url)) {
                String lastDownloadUrl = RemPrefTemp.getInstance().getTestModelLastImgRemoteUrl();
                String modelImgPath = RemPrefTemp.getInstance().getTestModelLastImgLocalUrl();
                File modelImg = new File(modelImgPath);
                boolean isExist = modelImg.exists();
                // A cache hit needs both conditions: the URL equals the last downloaded one and
                // the stored local file exists. For example, the same URL with a deleted file
                // falls through and downloads again.
                if (url.equals(lastDownloadUrl) && isExist) {
                    return modelImgPath;
                } else {
                    try {
                        // loadImageSync blocks until the image is decoded and gives null when it
                        // cannot be loaded.
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                        if (bitmap != null) {
                            RemPrefTemp.getInstance().saveTestModelLastImgRemoteUrl(url);
                            // The remote URL is recorded first, then the bitmap is written as
                            // "test_original" in the capture directory, and the path that
                            // FileUtil.saveBitmap reports is returned.
                            return FileUtil.saveBitmap(bitmap, AppDirectories.getInstance().getCaptureDir().getAbsolutePath(), "test_original");
                        } else {
                            // When no bitmap was decoded, the fixed path test_original.jpg in the
                            // capture directory is returned and stored as the last local path,
                            // without checking that the file exists.
                            File file = FileUtils.getFile(AppDirectories.getInstance().getCaptureDir().getAbsolutePath() + File.separator + "test_original.jpg");
                            path = file.getAbsolutePath();
                            RemPrefTemp.getInstance().saveTestModelLastImgLocalUrl(path);
                            return path;
                        }
                    } catch (Exception e) {
                        // Returns path, which is still null unless the failure happened after the
                        // fallback path was assigned.
                        e.printStackTrace();
                        return path;
                    }
                }
            } else {
                Log.w("DownloadModelImgAndSaveService", "download cms img model url is empty");
            }
        } else {
            Log.w("DownloadModelImgAndSaveService", "download cms img model url fail");
        }
        return null;
    }
}
