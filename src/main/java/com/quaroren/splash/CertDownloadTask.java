/*
 * Downloads certificate images and saves each one as a PNG in saveDir, named after its credential
 * type base id. execute and downloadCerts do the same work. An entry that already has a local URL
 * and an existing file is skipped; the others are fetched synchronously through ImageLoader and
 * written to disk. The returned list holds only the paths written during this call, and it is null
 * when the input list is null or empty.
 */
package com.quaroren.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.http.HttpUtils;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 证照下载
 */
public class CertDownloadTask implements Executable {
    private List<CertEffectTemplateInfo> certInfos;
    private String tag = "BufferCertDowloadService";
    private Context context;
    private String saveDir;

    @Override
    public Object execute() {
        return downloadCerts();
    }

    /**
     * @param certInfos
     * @param saveDir   下载文件路径
     */
    public CertDownloadTask(Context context, List<CertEffectTemplateInfo> certInfos, String saveDir) {
        this.certInfos = certInfos;
        this.saveDir = saveDir;
        this.context = context;
    }


    /**
     * 下载证照
     *
     * @return
     */
    public List<String> downloadCerts() {
        // The list stays null for a null or empty input, so callers must handle null as well as an
        // empty list.
        List<String> downloadPaths = null;
        String savePath = saveDir;
        if(certInfos != null && certInfos.size() > 0) {
            downloadPaths = new ArrayList<String>();
            for (int i = 0; i < certInfos.size(); i++) {
                CertEffectTemplateInfo cert = certInfos.get(i);
                String subName = cert.getCredTypeBaseId() + ".png";
                File f = new File(savePath, subName);
                /**不重复下载*/
                if (HttpUtils.isBlank(cert.getLocalCertPhotoUrl()) || !f.exists()) {
                    Log.w(tag, " CredTypeBaseId : " + subName + " , CertPhotoUrl : " + cert.getCertPhotoUrl());
                    // Blocks the calling thread until the image loads or fails; a null bitmap is
                    // only logged.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(cert.getCertPhotoUrl());
                    if (null != bitmap) {
                        try {
                            // A failed write is logged, the cert is left out of the result, and
                            // the loop moves on.
                            downloadPaths.add(saveBitmap(bitmap, savePath, subName));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(tag, cert.getCertPhotoUrl() + "下载异常" + e.getMessage());
                        }
                    } else {
                        Log.e(tag, "下载异常,bitmap为空:" + cert.getCertPhotoUrl());
                    }
                }
            }
        }
        return downloadPaths;
    }

    private String saveBitmap(Bitmap bitmap, String filePath, String subName) throws IOException {
        String filename = filePath + "/" + subName;
        File file = new File(filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so the quality value of 100 has no effect; an existing file is
        // truncated and rewritten.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
        return filename;
    }
}
