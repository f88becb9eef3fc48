/*
 * Downloads an image by URL and stores it at a local path; execute returns the Boolean result of
 * download. The response body is decoded into a Bitmap and then re-encoded as JPEG at quality 100,
 * so the saved file is not a byte copy of the download.
 */
package com.quaroren.emailyzkz.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.Executable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

public class ImageDownloadTask implements Executable {

    private String url;

    private String path;

    @Override
    public Object execute() {
        return download();
    }

    public ImageDownloadTask(String url, String path) {
        super();
        this.url = url;
        this.path = path;
    }

    public Boolean download() {
        boolean isSuccess = false;
        try {
            InputStream is = HttpClientFactory.getInstance().getClient().get(url).execute().getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // The response stream is closed even when decoding throws.
                is.close();
            }
            // Content that does not decode returns false before any folder or file is created.
            if (bitmap == null)
                return false;
            File file = new File(path);
            // Missing parent folders are created first so that FileOutputStream can open the file.
            createParentDirectory(file.getParentFile());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (HttpResponseException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    private void createParentDirectory(File pFile) {
        if (!pFile.exists())
            pFile.mkdirs();
    }

}
