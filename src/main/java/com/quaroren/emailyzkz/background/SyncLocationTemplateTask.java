/*
 * Syncs photo templates in three steps. It fetches template records from the location-template
 * buffer, downloads the files they describe into the photo template directory, and stores the
 * resulting local paths through CertPathBufferTask. Downloads happen only when template data
 * exists, and paths are stored only when at least one path came back. SQLException and
 * ExecuteException are logged and dropped, and the method returns null whenever it completes.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.phototemplate.ExecBufferLocationTemplate;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.splash.CertDownloadTask;
import com.quaroren.splash.CertPathBufferTask;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 同步本地模板地址
 */
public class SyncLocationTemplateTask implements Executable {
    private Context context;
    /**
     * The log tag used by the catch block.
     */
    private String tag = "SyncBufferLocationTemplateService";

    @Override
    public Object execute() {
        return syncLocationTemplates();
    }

    public SyncLocationTemplateTask(Context context) {
        this.context = context;
    }

    public Void syncLocationTemplates() {
        ExecBufferLocationTemplate locationTemplate;
        try {
            locationTemplate = new ExecBufferLocationTemplate(context);
            ResponseCollection<CertEffectTemplateInfo> templateResponseCollection =
                    (ResponseCollection<CertEffectTemplateInfo>) locationTemplate.execute();
            //解析数据
            if (templateResponseCollection.getData() != null) {
                // The collection is copied into a List because CertDownloadTask is constructed
                // with a List.
                List<CertEffectTemplateInfo> ltcts = new ArrayList<CertEffectTemplateInfo>();
                Collection<CertEffectTemplateInfo> CertEffecttemplateInfoList = templateResponseCollection.getData();
                ltcts.addAll(CertEffecttemplateInfoList);
                File file = CertLibPaths.getPhotoTemplateDir();
                CertDownloadTask downloadTask = new CertDownloadTask(context, ltcts, file.getAbsolutePath());
                List<String> paths = downloadTask.downloadCerts();
                // A null or empty path list skips the path buffer entirely.
                if (paths != null && paths.size() > 0) {
                    new CertPathBufferTask(context, paths).bufferPaths();
                }
            }
        } catch (SQLException | ExecuteException e) {
            Log.w(tag, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
