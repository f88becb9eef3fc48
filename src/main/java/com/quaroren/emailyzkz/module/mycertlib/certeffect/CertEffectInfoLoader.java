/*
 * Loads certificate photo template records from the buffered template store and pairs each one
 * with a decoded background bitmap, optionally limited to a list of base ids. load runs the
 * buffered query through ExecBufferLocationTemplate, and toEffectInfos then decodes every template
 * whose local file exists. toEffectInfos collects the remaining templates for downloadCertPhotos,
 * which downloads them into the photo template directory and hands the new paths to
 * CertPathBufferTask. It then writes each path back onto the template whose cred type base id
 * equals the file's base name. A SQL failure is returned inside the ResponseCollection instead of
 * being thrown.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.phototemplate.ExecBufferLocationTemplate;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.splash.CertDownloadTask;
import com.quaroren.splash.CertPathBufferTask;
import com.quaroren.splash.entity.CertEffectHolder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *获取证件照片模板背景
 */
public class CertEffectInfoLoader implements Executable {
    private String tag = "GetCertLocaltionInfoService";
    private Context context;
    /**
     * When null, load uses the context-only ExecBufferLocationTemplate query. The one-argument
     * constructor leaves it null.
     */
    private List<String> baseIds;
    @Override
    public Object execute() throws ExecuteException {
        // Lets the loader run as an Executable and returns the same ResponseCollection that load
        // builds.
        return load();
    }

    /**
     * 构造方法
     */
    public CertEffectInfoLoader(Context context) {
        this.context = context;
    }

    public CertEffectInfoLoader(Context context,List<String> baseIdList) {
        this.baseIds = baseIdList;
        this.context = context;
    }

    /**
     *加载证件照片模板
     * @throws ExecuteException
     */
    public ResponseCollection<CertEffectHolder> load() throws ExecuteException {
        ResponseCollection<CertEffectHolder> certEffectInfos = new ResponseCollection<CertEffectHolder>();
        ResponseCollection<CertEffectTemplateInfo> certEffectTemplateInfos = null;
        try {
            ExecBufferLocationTemplate mExecBufferLocationTemplate;
            if (baseIds == null) {
                mExecBufferLocationTemplate = new ExecBufferLocationTemplate(context);
            } else {
                mExecBufferLocationTemplate = new ExecBufferLocationTemplate(context, baseIds);
                Log.w(tag, "获取缓存baseId:" + baseIds.toString());
            }
            // The cast is unchecked, so the buffered task must return a collection of
            // CertEffectTemplateInfo.
            certEffectTemplateInfos = (ResponseCollection<CertEffectTemplateInfo>) mExecBufferLocationTemplate.execute();
            // An ExecuteException from downloading is not caught here and reaches the caller.
            certEffectInfos.setData(toEffectInfos(certEffectTemplateInfos));
        } catch (SQLException e) {
            Log.w(tag, e.getMessage());
            // On a SQLException the response carries only the message and no data.
            certEffectInfos.setException(new ExceptionInfo(e.getMessage()));
            e.printStackTrace();
        }
        return certEffectInfos;
    }

    /**
     * 获取相关证件背景图片
     * @param certEffectTemplateInfos
     * @return
     */
    private Collection<CertEffectHolder> toEffectInfos(ResponseCollection<CertEffectTemplateInfo> certEffectTemplateInfos)
            throws ExecuteException {
        List<CertEffectTemplateInfo> pendingList = new ArrayList<CertEffectTemplateInfo>();
        Collection<CertEffectHolder> effectInfos = new ArrayList<CertEffectHolder>();
        // A template is decoded now only if its local path is set and the file exists. An empty
        // path or a missing file sends it to pendingList. A file that BitmapFactory cannot decode
        // still yields a holder, with a null bitmap.
        for (CertEffectTemplateInfo certEffectTemplateInfo : certEffectTemplateInfos.getData()) {
            if (!TextUtils.isEmpty(certEffectTemplateInfo.getLocalCertPhotoUrl())) {//加载本地照片
                if (new File(certEffectTemplateInfo.getLocalCertPhotoUrl()).exists()) {
                    CertEffectHolder effectInfo = new CertEffectHolder();
                    effectInfo.setTemplate(certEffectTemplateInfo);
                    //加载解析Bitmap
                    effectInfo.setBitmap(BitmapFactory.decodeFile(certEffectTemplateInfo.getLocalCertPhotoUrl()));
                    effectInfos.add(effectInfo);
                } else {//本地照片不存在，重新下载
                    pendingList.add(certEffectTemplateInfo);
                }
            } else {
                pendingList.add(certEffectTemplateInfo);
            }
        }
        // Downloaded templates are appended after the local ones, so local holders always come
        // first.
        if (pendingList.size() > 0) {
            List<CertEffectTemplateInfo> downedInfoList = downloadCertPhotos(pendingList);
            for (CertEffectTemplateInfo certEffectTemplateInfo : downedInfoList) {
                CertEffectHolder effectInfo = new CertEffectHolder();
                effectInfo.setTemplate(certEffectTemplateInfo);
                // A pending template that matched no downloaded file keeps its old path, so its
                // decoded bitmap can be null.
                effectInfo.setBitmap(BitmapFactory.decodeFile(certEffectTemplateInfo.getLocalCertPhotoUrl()));
                effectInfos.add(effectInfo);
            }
        }
        return effectInfos;
    }

    /**
     * 下载或者加载模板背景到缓存中
     * @param pendingList
     * @return
     * @throws ExecuteException
     */
    private List<CertEffectTemplateInfo> downloadCertPhotos(List<CertEffectTemplateInfo> pendingList)
            throws ExecuteException {
        // Downloads are written into the shared photo template directory.
        File photoTemplateDir = CertLibPaths.getPhotoTemplateDir();
        //下载图片
        List<String> photoLocalCertPhotoUrl = new CertDownloadTask(context, pendingList, photoTemplateDir.getAbsolutePath()).downloadCerts();
        //放到缓存图片名称
        new CertPathBufferTask(context, photoLocalCertPhotoUrl).bufferPaths();
        for (CertEffectTemplateInfo pendingInfo : pendingList) {
            String credTypeBaseId = pendingInfo.getCredTypeBaseId();//证件类型
            for (String photoLocalUrl : photoLocalCertPhotoUrl) {
                // Takes the name between the last slash and the last dot, for example
                // "/dir/tpl/12345.png" gives "12345". Each path must have its extension after the
                // final slash.
                String filename = photoLocalUrl.substring(photoLocalUrl.lastIndexOf("/") + 1, photoLocalUrl.lastIndexOf("."));
                // If several downloaded files share a base name, the last one in the list wins.
                if (filename.equals(credTypeBaseId)) {
                    pendingInfo.setLocalCertPhotoUrl(photoLocalUrl);
                }
            }
        }
        // Returns the same list it received, with the paths updated in place.
        return pendingList;
    }
}
