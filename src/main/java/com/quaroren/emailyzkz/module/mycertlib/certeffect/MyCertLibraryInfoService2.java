/*
 * Builds the list of certificate-library entries for one model photo. A model bitmap is loaded
 * from a cached local JPEG, or else from a CMS image URL when online, or else from a bundled
 * asset, and the result is written back to the cache. A map of credential-type base ids to
 * template names is built from the loaded templates, ordered by each template's sort value. Both
 * are fed to an EffectChartGenerator, and its details are matched back to the map by cert name.
 * The generator is kept in a field so that onDestroy can hand it to TaskUtils.destroyQuietly.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpUtils;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.splash.entity.CertEffectHolder;
import com.quaroren.util.Destroyable;
import com.quaroren.util.FileUtils2;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implemented as an Executable so it can run as a task whose result is the ResponseCollection from
 * queryMyCertLibraryInfos, and as a Destroyable for releasing the running generator.
 */
public class MyCertLibraryInfoService2 implements Executable, Destroyable {

    private Context context;

    public MyCertLibraryInfoService2(Context context) {
        this.context = context;
    }

    @Override
    public Object execute() {
        return queryMyCertLibraryInfos();
    }

    /**
     * Runs synchronously on the calling thread, including any network download and effect
     * generation. Data is set only when the merge yields a non-empty list, and a merge exception
     * is copied over unchanged.
     */
    public ResponseCollection<CertLibDetail> queryMyCertLibraryInfos() {
        Log.w("MyCertLibraryInfoNullService", "MyCertLibraryInfoNullService is start... ");
        ResponseCollection<CertLibDetail> myCertLibraryInfos = new ResponseCollection<CertLibDetail>();
        Bitmap modelBitmap = loadModelBitmap();
        Log.w("MyCertLibraryInfoNullService", "modelBitmap: " + modelBitmap);
        Map<String, String> baseIdList = buildCredTypeNameMap();

        // Both inputs are required, so a missing bitmap or an empty template map skips generation
        // and leaves the response without data or exception.
        if (modelBitmap != null && baseIdList != null && baseIdList.size() > 0) {
            ResponseCollection<CertLibDetail> myCertLibraryInfoList = mergeCertLibraryInfos(baseIdList, modelBitmap);
            if (!myCertLibraryInfoList.hasException()) {
                List<CertLibDetail> certLibDetails = myCertLibraryInfoList.getData();
                if (certLibDetails != null && certLibDetails.size() > 0) {
                    myCertLibraryInfos.setData(certLibDetails);
                } else {
                    Log.w("MyCertLibraryInfoNullService", " myCertLibraryInfos is null ");
                }
            } else {
                myCertLibraryInfos.setException(myCertLibraryInfoList.getException());
            }
        } else {
            Log.w("MyCertLibraryInfoNullService", "originalBmp  or baseIdList is null ");
        }
        Log.w("MyCertLibraryInfoNullService", "MyCertLibraryInfoNullService is end... ");
        return myCertLibraryInfos;
    }

    /**
     * Tries sources in order of cost: the cached file, then the network, then the bundled asset.
     * For example, a first offline run decodes the asset and caches it, so later runs read the
     * local file.
     */
    private Bitmap loadModelBitmap() {
        Bitmap modelBitmap = null;

        final String modelPath = getModelFile().getAbsolutePath();
        if (FileUtils2.isFile(modelPath)) {
            modelBitmap = BitmapUtil.loadLocalBitmap(modelPath);
        }
        if (modelBitmap == null) {
            if (NetworkMonitor.getInstance().isConnected()) {
                modelBitmap = downloadModelBitmap();
            }
            if (modelBitmap == null) {
                modelBitmap = loadAssetBitmap(BufferConstant.BUFFER_CERTLIB_ORIGINAL_PHOTO.getFileName());
            }
            // Rewrites the cache only after a fallback was used; if every source gave null,
            // saveBitmapAsJpeg returns early and writes nothing.
            saveBitmapAsJpeg(modelBitmap, getModelFile());
        }
        return modelBitmap;
    }

    /**
     * Asks CmsUrlFetcher for the MODEL_IMG slot's URL, then decodes it with
     * ImageLoader.loadImageSync, which blocks the calling thread until the image is loaded.
     * Returns null when the fetch fails or the URL is empty, which makes the caller fall back to
     * the asset.
     */
    private Bitmap downloadModelBitmap() {
        Bitmap modelBmp = null;
        CmsUrlFetcher cmsUrlFetcher = new CmsUrlFetcher(context, AdsenseEnum.MODEL_IMG);
        try {
            ResponseObject<String> responseObject = cmsUrlFetcher.fetchCmsUrl();
            if (responseObject.isSuccess()) {
                String photoUrl = responseObject.getData();
                if (!HttpUtils.isEmpty(photoUrl)) {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    modelBmp = imageLoader.loadImageSync(photoUrl);
                    getModelFile();
                }
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
        } finally {
            Log.w("MyCertLibraryInfoNullService", "modelBmp: " + modelBmp);
            // returning here also swallows any unexpected error
            return modelBmp;
        }
    }

    /**
     * Wraps the absolute path of CertLibPaths.getOriginalModelFile in a new File each time it is
     * called.
     */
    private File getModelFile() {
        File modelFile = CertLibPaths.getOriginalModelFile();
        return new File(modelFile.getAbsolutePath());
    }

    /**
     * Keeps only the generated details whose cert name equals a map key, in map order, and stores
     * the template name through setFilePath. Example: the map {A: Passport, B: Visa} and generated
     * names B and C give [B with "Visa"], since C has no key and A has no detail.
     */
    private ResponseCollection<CertLibDetail> mergeCertLibraryInfos(Map<String, String> baseIdList, Bitmap originalBmp) {
        List<String> baseIds = new ArrayList<String>();
        for (Map.Entry<String, String> item : baseIdList.entrySet()) {
            baseIds.add(item.getKey());
        }
        ResponseCollection<CertLibDetail> response = new ResponseCollection<CertLibDetail>();
        List<CertLibDetail> myCertLibraryInfoList = new ArrayList<CertLibDetail>();
        try {
            // Stored in the field before generate runs so onDestroy can reach the generator while
            // it works; every merge replaces the previous one.
            nullEffectChartGenerator = new EffectChartGenerator(context, baseIds, originalBmp, 0);
            ResponseCollection<CertLibDetail> availableEffectCerts = nullEffectChartGenerator.generate();
            List<CertLibDetail> availableEffects = null;
            if (availableEffectCerts != null && !availableEffectCerts.hasException()) {
                availableEffects = availableEffectCerts.getData();
            } else {
                response.setException(availableEffectCerts.getException());
            }
            if (null != availableEffects && !availableEffects.isEmpty()) {
                // If two details share a cert name, the later one in the generator's list wins.
                Map<String, CertLibDetail> effectDict = new HashMap<String, CertLibDetail>();
                for (CertLibDetail info : availableEffects) {
                    effectDict.put(info.getCertName(), info);
                }
                for (Map.Entry<String, String> nameListItem : baseIdList.entrySet()) {
                    String baseType = nameListItem.getKey();
                    String nameListItemTxt = nameListItem.getValue();
                    CertLibDetail match = effectDict.get(baseType);
                    if (match != null) {
                        match.setFilePath(nameListItemTxt);
                        myCertLibraryInfoList.add(match);
                    }
                }
            }
            // Data is set even when it is empty or when an exception was recorded above, so
            // callers check hasException first.
            response.setData(myCertLibraryInfoList);
        } catch (ExecuteException e) {
            response.setException(new ExceptionInfo(e.getMessage()));
            Log.w("MyCertLibraryInfoNullService", "mergeMyCertLibraryInfoList: " + e.getMessage());
        }
        return response;
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroyQuietly(nullEffectChartGenerator);
    }

    private EffectChartGenerator nullEffectChartGenerator;

    /**
     * LinkedHashMap keeps the sorted template order, which becomes the order of the final list. A
     * repeated base id keeps its first position, but its name is replaced by the later template's
     * name.
     */
    private Map<String, String> buildCredTypeNameMap() {
        Map<String, String> map = new LinkedHashMap<String, String>();

        List<CertEffectHolder> list = getAllTemplateInfos();

        if (list != null && list.size() > 0) {

            sortBySort(list);

            for (CertEffectHolder item : list) {
                map.put(item.getTemplate().getCredTypeBaseId(), item.getTemplate().getName());
                Log.w("MyCertLibraryInfoNullService", "getSort: " + item.getTemplate().getCredTypeBaseId() + " : " + item.getTemplate().getSort());
            }
        }
        return map;
    }

    /**
     * Falls back to an empty list when the loader throws, and also when it reports an exception;
     * the caller still checks for null because getData may return null.
     */
    private List<CertEffectHolder> getAllTemplateInfos() {
        CertEffectInfoLoader photoTemplateInfoLoader = new CertEffectInfoLoader(context);
        List<CertEffectHolder> templateList = new ArrayList<CertEffectHolder>();
        try {
            ResponseCollection<CertEffectHolder> photoTemplateInfos = photoTemplateInfoLoader.load();
            if (!photoTemplateInfos.hasException()) {
                templateList = photoTemplateInfos.getData();
            } else {
                photoTemplateInfos.setException(photoTemplateInfos.getException());
            }
        } catch (ExecuteException e) {
            Log.w("MyCertLibraryInfoNullService", "getAllTemplateInfo: " + e.getMessage());
        }
        return templateList;
    }

    /**
     * Sorts in place by ascending template sort value, e.g. 3, 1, 2 becomes 1, 2, 3. Pairs where
     * either template is null compare as equal, and Collections.sort is stable, so such items keep
     * their relative order.
     */
    private void sortBySort(List<CertEffectHolder> list) {
        if (list != null) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTemplateSort((CertEffectHolder) o1, (CertEffectHolder) o2);
                }

                public int compareByTemplateSort(CertEffectHolder o1, CertEffectHolder o2) {
                    int ret = 0;
                    CertEffectTemplateInfo t1 = o1.getTemplate();
                    CertEffectTemplateInfo t2 = o2.getTemplate();

                    if (t1 != null && t2 != null) {
                        return t1.getSort() - t2.getSort();
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * Decodes a bundled asset by file name and returns null for an empty name, a missing asset or
     * undecodable data.
     */
    public Bitmap loadAssetBitmap(String imageName) {
        Bitmap image = null;
        if (!TextUtils.isEmpty(imageName)) {
            AssetManager am = context.getResources().getAssets();
            try {
                InputStream is = am.open(imageName);
                image = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                Log.w("MyCertLibraryInfoNullService", "getImageFromAssetsFile: ", e);
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Overwrites the file with a quality-100 JPEG and returns its absolute path. A null bitmap
     * returns an empty string and leaves any existing file in place.
     */
    private String saveBitmapAsJpeg(Bitmap bmp, File file) {
        if (bmp == null) {
            return "";
        }

        // deleteRecursively also clears the path when it is a directory, which would otherwise
        // block createNewFile.
        if (file.exists()) {
            FileUtils2.deleteRecursively(file.getAbsolutePath());
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            Log.w("MyCertLibraryInfoNullService", "saveCertPhoto -> IOException : " + e.getMessage());
        } finally {
            // Closes the stream in finally so it is released on both the success and the failure
            // path.
            TaskUtils.closeStream(fos);
        }
        return file.getAbsolutePath();
    }
}
