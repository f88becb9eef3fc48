/*
 * Builds one effect image for each certificate base id by reusing cached composite files or by
 * drawing the certificate photo into a template background. generate calls loadEffectInfos, which
 * splits the ids into usable cache entries and ids that must be rebuilt, and loads certificate
 * photos through CertPhotoService. It then reuses cached files through buildLocalEffects or
 * buildRemoteEffects, and composes new images through mergeEffectInfos, mergePhoto and
 * drawPhotoOnTemplate. New composites are written as JPEG files and recorded in the effect photo
 * repository with the current photoType. The result is sorted by the template sort value, which is
 * stored in bgColor. The last CertPhotoService is kept in a field so that onDestroy can release
 * it.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.module.mycertlib.cache.EffectPhoto;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.EffectPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertPhotoInfo2;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;
import com.quaroren.splash.entity.CertEffectHolder;
import com.quaroren.util.Destroyable;
import com.quaroren.util.FileUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.TimeCounter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectChartGenerator implements Executable, Destroyable {
    private Context context;
    private List<String> baseIds;
    /**
     * Passed to CertPhotoService. When it is null and no certificate photos come back,
     * loadEffectInfos takes the cache-first branch.
     */
    private Bitmap templateBitmap;
    private EffectPhotoRepository photoInfoDao;
    /**
     * Compared with EffectPhoto.getIsOriginalTag to decide whether a cached composite can be
     * reused. saveToSql also stores it on every row it writes.
     */
    private int photoType;

    /**
     * Reassigned on each fetchCertPhotoInfos call.
     */
    private CertPhotoService loader;
    @Override
    public Object execute() throws ExecuteException {
        return generate();
    }

    public EffectChartGenerator(Context context,List<String> baseIds,Bitmap templateBitmap, int type){
        this.context = context;
        this.baseIds = baseIds;
        this.templateBitmap = templateBitmap;

        photoInfoDao = new EffectPhotoRepository(context);
        this.photoType = type;
    }

    /**
     * 根据BaseId列表生成效果图
     * @return 证件效果图信息列表
     * @throws ExecuteException
     */
    public ResponseCollection<CertLibDetail> generate() throws ExecuteException {
        ResponseCollection<CertLibDetail> certLibDetailResponse = new ResponseCollection<CertLibDetail>();
        List<CertLibDetail> myCertLibraryInfoList = null;
        Log.w("GeneratedEffectChartByBaseIds", " start execute() ");
        // A null or empty id list returns an empty response that has neither data nor an
        // exception.
        if((baseIds != null) && (baseIds.isEmpty() == false))       //判断是否有效证件BaseId列表
        {
            myCertLibraryInfoList = loadEffectInfos(baseIds);
            if((myCertLibraryInfoList != null) && (myCertLibraryInfoList.size() > 0))
            {
                sortEntries(myCertLibraryInfoList);
                certLibDetailResponse.setData(myCertLibraryInfoList);
            }
            else
            {
                Log.w("GeneratedEffectChartByBaseIds", "myCertLibraryInfoList is null ");
                // An empty result is reported as an exception, so callers must check hasException
                // before reading data.
                certLibDetailResponse.setException(new ExceptionInfo("districtCertTypes is null"));
            }
        }

        return certLibDetailResponse;
    }
    /**
     * 对集合进行排序
     */
    private void sortEntries(List<CertLibDetail> entries) {
        if (null != entries) {
            // Sorts in ascending order of bgColor, which holds the template sort value. For
            // example, sorts 3, 1, 2 become 1, 2, 3. A null entry compares equal to everything.
            Collections.sort(entries, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareEntries((CertLibDetail) lhs, (CertLibDetail) rhs);

                }

                public int compareEntries(CertLibDetail lhs, CertLibDetail rhs) {

                    if (null != lhs && null != rhs) {
                        return lhs.getBgColor() - rhs.getBgColor();
                    }

                    return 0;
                }
            });
        }
    }

    /**
     *获取展示的证件列表信息
     * @throws ExecuteException
     */
    private List<CertLibDetail> loadEffectInfos(List<String> baseIdList) throws ExecuteException {
        List<CertLibDetail> certLibDetailList = new ArrayList<CertLibDetail>();
        List<String> unUsedBaseIdList = new ArrayList<String>();

        List<EffectPhoto> effectPhotoInfoList = new ArrayList<EffectPhoto>();
        // Each id falls into one of three cases. A cached file that exists and matches photoType
        // goes to effectPhotoInfoList. A missing row, empty path or missing file goes to
        // unUsedBaseIdList. A valid cache of another photo type also goes to unUsedBaseIdList
        // and is regenerated.
        for (int index = 0; index < baseIdList.size(); index++) {
            String baseId = baseIdList.get(index);
            EffectPhoto effectPhotoInfo = photoInfoDao.findByBaseId(baseId);
            if ((effectPhotoInfo != null)&&(!TextUtils.isEmpty(effectPhotoInfo.getSynthesisPhotoPath()))&&(FileUtils2.isFile(effectPhotoInfo.getSynthesisPhotoPath()))) {
                if(effectPhotoInfo.getIsOriginalTag() == photoType)
                    effectPhotoInfoList.add(effectPhotoInfo);//将保存在本地的效果图返回
                else
                    unUsedBaseIdList.add(baseId);
            } else {
                unUsedBaseIdList.add(baseId);//将并未保存在本地的BaseId返回
            }
        }
        Log.w("GeneratedEffectChartByBaseIds", " buffer effectPhotoInfoList size : " + effectPhotoInfoList.size());
        Log.w("GeneratedEffectChartByBaseIds", " not buffer unUsedBaseIdList size : " + unUsedBaseIdList.size());

        // Photos are fetched for every id, including cached ones, so that cached composites can be
        // paired with their photo path.
        Map<String,CertPhotoInfo2> certPhotoInfoMap = fetchCertPhotoInfos(baseIdList);
        Log.w("GeneratedEffectChartByBaseIds", " getCertPhotoInfo size : " + certPhotoInfoMap.size());
        // With no photos and no templateBitmap, an empty cache returns nothing. Otherwise
        // buildRemoteEffects returns the cached images plus raw templates for the ids that need
        // rebuilding. If that yields nothing, control falls through to the general path.
        if (
            ((certPhotoInfoMap == null) || (certPhotoInfoMap.isEmpty() == true)) && (templateBitmap == null)
        ) //本地获取证件照为空且remoteBitmap==null
        {
            if((effectPhotoInfoList == null) || (effectPhotoInfoList.size() <= 0))
                return certLibDetailList;
            List<CertLibDetail> certLibDetails2 = buildRemoteEffects(effectPhotoInfoList, certPhotoInfoMap, unUsedBaseIdList);
            if((certLibDetails2 != null) && (certLibDetails2.size() > 0))        //本地效果图有效
            {
                certLibDetailList.addAll(certLibDetails2);
                return certLibDetailList;
            }
        }
        // The general path lists cached entries first and rebuilt ones after them. generate sorts
        // them afterwards.
        if((effectPhotoInfoList != null) && (effectPhotoInfoList.size() > 0))           //效果图集合有效
        {
            List<CertLibDetail> certLibDetails1 = buildLocalEffects(effectPhotoInfoList, certPhotoInfoMap);
            if((certLibDetails1 != null) && (certLibDetails1.size() > 0))        //本地效果图有效
                certLibDetailList.addAll(certLibDetails1);
        }
        if((unUsedBaseIdList != null) && (unUsedBaseIdList.size() > 0))          //需生成效果图集合有效
        {
            // Only ids that could not be served from the cache are composed again.
            List<CertLibDetail> certLibDetails2 = mergeEffectInfos(unUsedBaseIdList, certPhotoInfoMap);
            certLibDetailList.addAll(certLibDetails2);
        }


        return certLibDetailList;
    }

    /**
     * 构建有效的缓存效果图信息
     * @param effectPhotoInfoList 有效的效果图集合
     * @param certPhotoInfoMap 证件照集合
     * @return
     */
    private List<CertLibDetail> buildLocalEffects(List<EffectPhoto> effectPhotoInfoList, Map<String,CertPhotoInfo2> certPhotoInfoMap) {
        List<CertLibDetail> certLibDetailList = new ArrayList<CertLibDetail>();
        if((effectPhotoInfoList != null) && (effectPhotoInfoList.size() > 0))
        {
            Bitmap effectBitmap = null;
            CertPhotoInfo2 certPhotoInfo = null;
            String baseId = "";
            String effectPhotoPath = "";
            String certPhotoPath = "";
            int sort = 0;

            // An entry is skipped when it is null, when its base id is empty, when the photo map
            // is empty, or when its file decodes to null.
            for(int index = 0; index < effectPhotoInfoList.size(); index++) {
                EffectPhoto effectPhotoInfo = effectPhotoInfoList.get(index);
                if(effectPhotoInfo != null)
                {
                    baseId = effectPhotoInfo.getBaseId();
                    sort = effectPhotoInfo.getSort();
                }
                else
                {
                    continue;
                }

                // When the photo map is empty, every cached entry is skipped here.
                if((TextUtils.isEmpty(baseId) == false) && (certPhotoInfoMap != null) && (certPhotoInfoMap.isEmpty() == false))
                {
                    certPhotoInfo = certPhotoInfoMap.get(baseId);
                    effectPhotoPath = effectPhotoInfo.getSynthesisPhotoPath();
                    effectBitmap = CommonUtils.decodeBitmapFile(effectPhotoPath);//local Effect
                }
                else
                {
                    certPhotoInfo = null;
                    continue;
                }
                //不存在本地证件照的Bitmap则传null
                if(effectBitmap != null)
                {
                    // The photo path is attached only if the photo's file still exists. Otherwise
                    // the entry carries the cached image with a null path.
                    if(certPhotoInfo != null) {
                        //本地照片存在
                        certPhotoPath = certPhotoInfo.getPhotoName();
                        if ((TextUtils.isEmpty(certPhotoInfo.getPhotoName()) == false) && FileUtils2.isFile(certPhotoPath)) {
                            certLibDetailList.add(newEffectInfo(baseId, effectBitmap, certPhotoPath, effectPhotoInfo.getSort()));
                        } else {//本地照片为空或不存在
                            certLibDetailList.add(newEffectInfo(baseId, effectBitmap, null, sort));
                        }
                    } else {//本地照片解析不出来
                        certLibDetailList.add(newEffectInfo(baseId, effectBitmap, null, sort));
                    }
                }
            }
            Log.w("GeneratedEffectChartByBaseIds", "getLocalEffectInfos: " + certLibDetailList.size());
        }
        return certLibDetailList;
    }

    /**
     * 生成有效的缓存效果图信息
     * @param effectPhotoInfoList 有效的效果图集合
     * @param certPhotoInfoMap 证件照集合
     * @param unUsedBaseIdList 要生成效果图的BaseId集合
     * @return
     * @throws ExecuteException
     */
    private List<CertLibDetail> buildRemoteEffects(List<EffectPhoto> effectPhotoInfoList, Map<String,CertPhotoInfo2> certPhotoInfoMap, List<String> unUsedBaseIdList) throws ExecuteException {
        List<CertLibDetail> certLibDetailList = new ArrayList<CertLibDetail>();
        if((effectPhotoInfoList != null) && (effectPhotoInfoList.size() > 0))
        {
            Bitmap effectBitmap = null;
            String baseId = "";
            String effectPhotoPath = "";
            int sort = 0;

            // Acts only when the photo map is empty and returns an empty list otherwise.
            // loadEffectInfos calls it only in that case.
            if(certPhotoInfoMap == null || certPhotoInfoMap.isEmpty())
            {
                for(int index = 0; index < effectPhotoInfoList.size(); index++) {
                    EffectPhoto effectPhotoInfo = effectPhotoInfoList.get(index);
                    if(effectPhotoInfo != null)
                    {
                        baseId = effectPhotoInfo.getBaseId();
                        sort = effectPhotoInfo.getSort();
                    }
                    else
                    {
                        continue;
                    }

                    if (TextUtils.isEmpty(baseId) == false)
                    {
                        effectPhotoPath = effectPhotoInfo.getSynthesisPhotoPath();
                        effectBitmap = CommonUtils.decodeBitmapFile(effectPhotoPath);//local Effect
                    }
                    else
                    {
                        continue;
                    }
                    if(effectBitmap != null)
                        certLibDetailList.add(newEffectInfo(baseId, effectBitmap, null, sort));//不存在本地证件照的Bitmap则传null
                }

                //重新生成效果图并入库
                if((unUsedBaseIdList != null) && (unUsedBaseIdList.size() > 0))
                {
                    // For ids that need rebuilding, the raw template background is used as the
                    // image with no photo drawn on it, and nothing is saved to the cache.
                    Map<String,CertEffectHolder> certEffectHolderMap = loadCertPhotoBitmaps(unUsedBaseIdList);
                    if((certEffectHolderMap != null) && (certEffectHolderMap.size() > 0))
                    {
                        Bitmap bitmap = null;
                        // Iterates a HashMap, so these entries come in no fixed order until
                        // generate sorts them.
                        for(String keyBaseId:certEffectHolderMap.keySet())
                        {
                            bitmap = certEffectHolderMap.get(keyBaseId).getBitmap();
                            sort = certEffectHolderMap.get(keyBaseId).getTemplate().getSort();
                            if(bitmap != null)
                                certLibDetailList.add(newEffectInfo(keyBaseId, bitmap, null, sort));//不存在本地证件照的Bitmap则传null
                        }
                    }
                }
            }
        }
        return certLibDetailList;
    }

    /**
     * 获取证件照片
     * @param baseIdList 证件BaseId列表
     * @return
     */
    private Map<String,CertPhotoInfo2> fetchCertPhotoInfos(List<String> baseIdList)
    {
        // Keyed by each photo's getPhotoPath while the other methods look entries up by base id. A
        // photo is therefore found only when its photo path equals the base id.
        Map<String,CertPhotoInfo2> certPhotoInfoMap = new LinkedHashMap<String,CertPhotoInfo2>();

        // Kept in the field so that onDestroy can release it.
        loader = new CertPhotoService(context,baseIdList, templateBitmap, photoType);
        ResponseCollection response = loader.load();

        // If the response has an exception, an empty map is returned and every id is treated as
        // having no photo.
        if (!response.hasException()) {
            List<CertPhotoInfo2> certPhotoResponseList = (List<CertPhotoInfo2>) response.getData();
            if((certPhotoResponseList != null) && (certPhotoResponseList.isEmpty() == false))
            {
                for (CertPhotoInfo2 certPhotoInfo : certPhotoResponseList) {
                    certPhotoInfoMap.put(certPhotoInfo.getPhotoPath(), certPhotoInfo);
                }
            }
        }

        return certPhotoInfoMap;
    }

    /**
     * 获得合并的证件照效果图
     * @throws ExecuteException
     */
    private List<CertLibDetail> mergeEffectInfos(List<String> baseIdList, Map<String,CertPhotoInfo2> certPhotoInfoMap) throws ExecuteException {
        // Templates are loaded only for the ids being rebuilt and are keyed by cred type base id.
        Map<String,CertEffectHolder> certEffectHolderMap = loadCertPhotoBitmaps(baseIdList);

        List<CertLibDetail> certLibDetailList = new ArrayList<CertLibDetail>();
        CertPhotoInfo2 certPhotoInfo = null;
        Bitmap mergeBitmap = null;
        String baseId = "";
        String effectPhotoFilePath = "";
        String certPhotoPath = "";
        int sort = 0;
        Bitmap bitmap = null;

        CertEffectHolder certEffectHolder = null;

        for(int index = 0; index < baseIdList.size(); index++) {
            baseId = baseIdList.get(index);
            TimeCounter.elapsed();
            Log.w("GeneratedEffectChartByBaseIds", "getMergeEffectInfo before: "+ baseId + " : " + TimeCounter.elapsed());
            certPhotoInfo = certPhotoInfoMap.get(baseId);                   //获取证件照片
            certEffectHolder = certEffectHolderMap.get(baseId);            //获取证件照模板

            // An id with no template gives no entry at all.
            if(null == certEffectHolder) {
                continue;
            }
            sort = certEffectHolder.getTemplate().getSort();
            bitmap = certEffectHolder.getBitmap();                       //获取模板背景

            // Without a photo, the plain template background is shown and nothing is cached.
            if(certPhotoInfo == null)//本地照片解析不出来
            {
                certLibDetailList.add(newEffectInfo(baseId, bitmap, null, sort));
            }
            else
            {
                certPhotoPath = certPhotoInfo.getPhotoName();

                //再根据本地照片生成效果图
                //合成失败时跳过该证件
                if(mergePhoto(certPhotoInfo, certEffectHolder) == null) {
                    continue;
                }
                mergeBitmap = mergePhoto(certPhotoInfo, certEffectHolder);
                if(mergeBitmap != null) {
                    // The composite is shown and cached only while the photo file exists.
                    // Otherwise the plain template is shown with a null path.
                    if ((TextUtils.isEmpty(certPhotoInfo.getPhotoName()) == false) && FileUtils2.isFile(certPhotoPath)) {
                        certLibDetailList.add(newEffectInfo(baseId, mergeBitmap, certPhotoPath, sort));//合并照片
                        // The composite is stored as a JPEG file and then recorded with photoType,
                        // so the next load can serve it from the cache.
                        effectPhotoFilePath = saveBitmap(mergeBitmap, getEffectPhotoFile(baseId));
                        if (TextUtils.isEmpty(effectPhotoFilePath) == false) {//生成效果图成功并入库
                            TimeCounter.elapsed();
                            saveToSql(baseId, effectPhotoFilePath, sort);
                        } else {
                            Log.w("GeneratedEffectChartByBaseIds", " saveCertEffectPhoto is Failed ! ");
                        }
                    } else {//本地照片路径为空或不存在
                        certLibDetailList.add(newEffectInfo(baseId, bitmap, null, sort));
                    }
                }  else {
                    Log.w("GeneratedEffectChartByBaseIds", "mergeBitmap or certPhotoPath is null ");
                }
            }
        }

        return certLibDetailList;
    }

    /**
     * 获取证件照模板背景
     * @throws ExecuteException
     */
    private Map<String,CertEffectHolder> loadCertPhotoBitmaps(List<String> baseIdList) throws ExecuteException {
        List<CertEffectHolder> certEffectHolderList = null;
        Map<String, CertEffectHolder> certEffectHolderMap = new HashMap<String, CertEffectHolder>();
        certEffectHolderList = fetchPhotoTemplates(baseIdList);
        if ((certEffectHolderList != null) && (certEffectHolderList.size() > 0)) {
            for (CertEffectHolder certEffectHolder : certEffectHolderList)
                certEffectHolderMap.put(certEffectHolder.getTemplate().getCredTypeBaseId(), certEffectHolder);
        }
        return certEffectHolderMap;
    }
    /**
     * 根据证件照模板和照片生成合成照片
     */
    private Bitmap mergePhoto(CertPhotoInfo2 certPhotoInfo, CertEffectHolder certEffectHolder){
        Bitmap mergeBitmap = null;
        if((certPhotoInfo != null) || (certEffectHolder != null))
        {
            Bitmap certPhotoBitmap = certPhotoInfo.getPhotoBitmap();//获取证件照bitmap
            // Draws the photo bitmap onto the template background at the template's photo
            // position.
            mergeBitmap = drawPhotoOnTemplate(certEffectHolder.getBitmap(), certPhotoBitmap,getPhotoPositions(certEffectHolder));//根据证件照片模板生成效果图
        }
        return mergeBitmap;
    }

    /**
     * 组装数据
     * @param baseId
     * @param bitmap
     * @param photoPath
     * @return
     */
    private CertLibDetail newEffectInfo(String baseId, Bitmap bitmap, String photoPath, int sort) {
        // The base id goes into certName and the sort value into bgColor, and sortEntries orders
        // by bgColor.
        CertLibDetail certLibDetail = new CertLibDetail();
        certLibDetail.setCertName(baseId);
        certLibDetail.setBitmap(bitmap);
        certLibDetail.setPhotoPath(photoPath);//本地照片路径
        certLibDetail.setBgColor(sort);
        return certLibDetail;
    }

    /**
     * 存入数据库
     * @param baseId
     * @param filePath
     * @return
     */
    private boolean saveToSql(String baseId, String filePath, int sort) {
        boolean isSaveSuccess = false;
        Log.w("GeneratedEffectChartByBaseIds", " start saveToSql baseId : " + baseId + " , path : " + filePath+ " , sort" + sort);

        EffectPhoto effectPhotoInfo = photoInfoDao.findByBaseId(baseId);//在表里查询baseId是否存在
        //若存在，则删除并更新
        if(effectPhotoInfo != null) {
            effectPhotoInfo.setSynthesisPhotoPath(filePath);
            effectPhotoInfo.setSort(sort);
            effectPhotoInfo.setIsOriginalTag(photoType);
            isSaveSuccess = photoInfoDao.delete(effectPhotoInfo);
            Log.w("GeneratedEffectChartByBaseIds", "saveToSql baseId : " + baseId + " , isUpdate:" + isSaveSuccess);
        } else { //不存在则新增
            // No row exists yet, so a new one is inserted with the path, the sort value and the
            // current photoType.
            effectPhotoInfo = new EffectPhoto();
            effectPhotoInfo.setBaseId(baseId);
            effectPhotoInfo.setSynthesisPhotoPath(filePath);
            effectPhotoInfo.setSort(sort);
            effectPhotoInfo.setIsOriginalTag(photoType);
            isSaveSuccess = photoInfoDao.insert(effectPhotoInfo);
            Log.w("GeneratedEffectChartByBaseIds", "saveToSql baseId : " + baseId + " , isAdd: " + isSaveSuccess);
        }
        return isSaveSuccess;
    }

    /**
     * 保存bitmap到文件
     */
    private String saveBitmap(Bitmap bmp, File file) {
        FileOutputStream fout = null;
        // Any file already at the path is deleted first so that the new image fully replaces it.
        if (file.exists()) {
            FileUtils2.deleteRecursively(file.getAbsolutePath());
        }
        try {
            file.createNewFile();
            fout = new FileOutputStream(file);
            // Quality 100 keeps JPEG loss to a minimum. The composites are RGB_565, so they have
            // no alpha to lose.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();

        } catch (IOException e) {
            Log.w("GeneratedEffectChartByBaseIds", "saveCertPhoto -> IOException : " + e.getMessage());
        } finally {
            // The stream is closed on both success and IOException.
            TaskUtils.closeStream(fout);
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取证件照效果图缓存文件
     */
    private File getEffectPhotoFile(String baseId) {
        File file = null;
        // An empty base id yields a null file.
        if (!baseId.isEmpty()) {
            file = new File(CertLibPaths.getPhotoEffectDir(), CertLibPaths.getEffectPhotoFileName(baseId));
        }
        return file;
    }

    /**
     * 获取证件照模板背景
     */
    private List<CertEffectHolder> fetchPhotoTemplates(List<String> baseIdList) throws ExecuteException {
        // Delegates to CertEffectInfoLoader limited to these ids, which decodes local backgrounds
        // or downloads the missing ones.
        CertEffectInfoLoader loader = new CertEffectInfoLoader(context,baseIdList);
        ResponseCollection<CertEffectHolder> collection = loader.load();
        List<CertEffectHolder> certEffectHolderList = null;
        // On an exception this returns null, and loadCertPhotoBitmaps then returns an empty map.
        if (!collection.hasException()) {
            certEffectHolderList = (List<CertEffectHolder>) collection.getData();
        } else {
            collection.setException(collection.getException());
        }
        return certEffectHolderList;
    }
    /**
     * 获得合成照片的数据
     * @return
     */
    private List<TemplatePositionInfo> getPhotoPositions(CertEffectHolder certEffectHolder) {
        List<TemplatePositionInfo> photoPositionInfoList = new ArrayList<TemplatePositionInfo>();
        TemplatePositionInfo photoPositionInfo = null;
        if(certEffectHolder != null)
        {
            // Each template supplies a single position, so the list holds at most one entry.
            photoPositionInfo = certEffectHolder.getTemplate().getPhotoPositions();
            if(photoPositionInfo != null)
            {
                photoPositionInfoList.clear();
                photoPositionInfoList.add(photoPositionInfo);
            }
        }
        return photoPositionInfoList;
    }

    /**
     * 绘制照片生成效果图
     */
    private Bitmap drawPhotoOnTemplate(Bitmap bgRes, Bitmap srcRes,List<TemplatePositionInfo> templateRectList) {
        // Returns null when the background or positions are missing. mergeEffectInfos then skips
        // that id.
        if(null == bgRes || templateRectList == null || templateRectList.isEmpty()) {
            return null;
        }
        Bitmap resBitMap = null;

        int width = bgRes.getWidth();
        int height = bgRes.getHeight();

        // The output has the background's size. A zero width or height returns null.
        if(width != 0 && height != 0) {
            // RGB_565 has no alpha, so the canvas is filled white first and transparent parts of
            // the background end up white.
            resBitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resBitMap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bgRes, 0, 0, null);
            getPhotoScale();

            int photoWidth = srcRes.getWidth();
            int photoHeight = srcRes.getHeight();
            // The whole photo is the source rectangle, and it is scaled to fit the destination.
            Rect photoRect = new Rect(0,0, photoWidth, photoHeight);
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.white));

            for(TemplatePositionInfo templatePositionInfo: templateRectList) {
                // For example, x 40, y 60, width 300 and height 400 give the destination rectangle
                // (40, 60, 340, 460).
                int left = (templatePositionInfo.getPhotoX());
                int top = (templatePositionInfo.getPhotoY());
                int right = (templatePositionInfo.getPhotoX() + templatePositionInfo.getPhotoWidth());
                int bottom = (templatePositionInfo.getPhotoY() + templatePositionInfo.getPhotoHight());
                Rect dest = new Rect(left, top, right, bottom);
                // Only positions of type 0 are drawn, and all other types are skipped.
                if(templatePositionInfo.getType() == 0)
                {
                    if(templatePositionInfo.getPtran() == 0) {
                        canvas.drawBitmap(srcRes, photoRect, dest, paint);
                    } else {//消除照片旋转，实现照片是横放的
                        // The photo is rotated by 270 degrees and drawn into a box with width and
                        // height swapped. With the example above the box is (40, 60, 440, 360). A
                        // 300×400 photo becomes 400×300, which matches rotatedRect.
                        Matrix m = new Matrix();
                        m.setRotate(270);
                        left = templatePositionInfo.getPhotoX();
                        top = templatePositionInfo.getPhotoY();
                        right = (templatePositionInfo.getPhotoX() + templatePositionInfo.getPhotoHight());
                        bottom = templatePositionInfo.getPhotoY() + templatePositionInfo.getPhotoWidth();

                        dest = new Rect(left, top, right, bottom);
                        int tempWidth = srcRes.getHeight();
                        int tempHight = srcRes.getWidth();
                        Rect rotatedRect = new Rect(0, 0, tempWidth, tempHight);
                        Bitmap rotatedRes = Bitmap.createBitmap(srcRes, 0, 0, srcRes.getWidth(), srcRes.getHeight(), m, true);
                        canvas.drawBitmap(rotatedRes, rotatedRect, dest, paint);
                    }
                }
                else
                {
                    continue;
                }
            }
        }
        return resBitMap;
    }

    private float getPhotoScale() {
        // Returns half the display density, for example 1.5 when the density is 3.0.
        final float density = context.getResources().getDisplayMetrics().density;
        return density / 2.0f;
    }

    @Override
    public void onDestroy() {
        // Passes the CertPhotoService from the most recent load to TaskUtils.destroyQuietly.
        TaskUtils.destroyQuietly(loader);
    }
}
