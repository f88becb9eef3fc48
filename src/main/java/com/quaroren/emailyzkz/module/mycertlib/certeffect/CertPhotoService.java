/*
 * Returns certificate photos for a list of base ids, reusing saved files where it can and cropping
 * the rest. loadEntities reads CertPhoto2 records through CertPhotoRepository and decodes the file
 * of each record whose path points to an existing file and whose isOriginalTag equals mode. Every
 * other id is gathered into one batch. That batch goes to a CertPhotoInfoService built on
 * sourceBitmap, and its results are written back as records tagged with mode before being appended
 * after the reused ones. onDestroy releases that inner service if one was made.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.CertPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertPhotoInfo2;
import com.quaroren.util.Destroyable;
import com.quaroren.util.FileUtils2;
import com.quaroren.util.TaskUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * 生成证件照
 */
public class CertPhotoService implements Executable,Destroyable{

    private static final String TAG = "GetCertPhotoService";

    private Context context;
    private List<String> baseIds;
    private Bitmap sourceBitmap;
    /**
     * Compared against each record's isOriginalTag to decide reuse, and stored in every record
     * that saveRecords writes.
     */
    private int mode;
    private CertPhotoRepository certLibDao;
    private CertPhotoInfoService cropService;
    public CertPhotoService(Context context, List<String> baseIds, Bitmap sourceBitmap,int mode) {
        this.context = context;
        this.baseIds = baseIds;
        this.sourceBitmap = sourceBitmap;
        this.mode = mode;
        certLibDao = new CertPhotoRepository(context);
    }

    @Override
    public Object execute(){
        return load();
    }

    public ResponseCollection<CertPhotoInfo2> load() {
        long startTime = System.currentTimeMillis();
        Log.w(TAG, "GetCertPhotoService before : " + System.currentTimeMillis());
        ResponseCollection<CertPhotoInfo2> certPhotoInfoResponse = new ResponseCollection<CertPhotoInfo2>();
        List<CertPhotoInfo2> data = loadEntities(baseIds);
        // An empty result, whether from no usable records or a failed crop, becomes an exception
        // response.
        if(data != null && data.size() > 0){
            certPhotoInfoResponse.setData(data);
        }else{
            certPhotoInfoResponse.setException(new ExceptionInfo());
        }
        Log.w(TAG, "GetCertPhotoService after : " + System.currentTimeMillis());
        long totalTime = System.currentTimeMillis() - startTime;
        Log.w(TAG, "getMergeEffectInfos: total" + totalTime);
        return certPhotoInfoResponse;
    }

    private List<CertPhotoInfo2> loadEntities(List<String> baseIds){
        List<CertPhotoInfo2> certPhotoInfoList = new ArrayList<>();
        // Collects the baseIds that need regeneration, meaning records whose path is empty, whose
        // file is gone or whose mode differs, and baseIds without any record.
        List<String> bridIds = new ArrayList<>();
        List<CertPhoto2> certPhotoList = queryRecords(baseIds);
        //获得 非原始度
        if (certPhotoList != null && certPhotoList.size() > 0) {
            // Example: ids [A, B, C] with records for A (file present, tag equals mode) and B (tag
            // differs) reuse A and send [B, C] for cropping; C is added by the loop below.
            for (CertPhoto2 certPhoto : certPhotoList) {
                if (certPhoto == null || !(certPhoto.getCertPhotoPath().length() > 0)
                        || certPhoto.getCertPhotoPath().equals("")
                        ||!( FileUtils2.isFile(certPhoto.getCertPhotoPath()))) {
                    //验证证件照图片是否存在
                    bridIds.add(certPhoto.getBaseId());
                    continue;
                } else {
                    // A record whose file exists but whose mode differs is regenerated under the
                    // current mode.
                    if (certPhoto.getIsOriginalTag() == mode) {
                        CertPhotoInfo2 certPhotoInfo = toEntity(certPhoto);
                        if (certPhotoInfo != null) {
                            certPhotoInfoList.add(certPhotoInfo);
                        }
                    } else {
                        bridIds.add(certPhoto.getBaseId());
                    }
                }
            }
            // Adds ids that have no record at all. An id is matched by TextUtils.equals against
            // each non-null record's base id.
            for (String baseId : baseIds) {
                boolean found = false;
                for (CertPhoto2 certPhoto : certPhotoList) {
                    if (certPhoto != null && TextUtils.equals(baseId, certPhoto.getBaseId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    bridIds.add(baseId);
                }
            }
        }else{
            // With no records, every requested id is cropped.
            bridIds.addAll(baseIds);
        }
        //根据需要生成证件照
        if (bridIds != null && bridIds.size() > 0) {
            List<CertPhotoInfo2> certPhotoInfos = cropByBaseIds(bridIds);
            if(certPhotoInfos != null && certPhotoInfos.size() > 0) {
                //生成证件照并保存
                saveRecords(certPhotoInfos);
                certPhotoInfoList.addAll(certPhotoInfos);
            }
        }
        return certPhotoInfoList;
    }


    /**
     * Returns a blank entity, not null, when the record lacks a base id or a path. Otherwise,
     * photoPath gets the base id, photoName gets the file path, and the bitmap is decoded from
     * that file.
     */
    private CertPhotoInfo2 toEntity(CertPhoto2 certPhotoCache){
        CertPhotoInfo2 entity = new CertPhotoInfo2();
        if(certPhotoCache == null || TextUtils.isEmpty(certPhotoCache.getBaseId()) || TextUtils.isEmpty(certPhotoCache.getCertPhotoPath())){
            return entity;
        }
        entity.setPhotoPath(certPhotoCache.getBaseId());
        entity.setPhotoName(certPhotoCache.getCertPhotoPath());
        entity.setPhotoBitmap(CommonUtils.decodeBitmapFile(certPhotoCache.getCertPhotoPath()));
        return entity;
    }

    private  List<CertPhoto2> queryRecords(List<String> baseIds) {
        return certLibDao.findByBaseIds(baseIds);
    }

    /**
     * Looks up each result by the base id held in its photoPath, then either updates the existing
     * record's path and tag or inserts a new record. The repository's success flag is only logged.
     */
    private void saveRecords(List<CertPhotoInfo2> certPhotoInfos) {
        if(certPhotoInfos != null && certPhotoInfos.size() > 0 ){
            for(int i = 0 ; i< certPhotoInfos.size(); i++){
                String baseId = certPhotoInfos.get(i).getPhotoPath();
                String photoName = certPhotoInfos.get(i).getPhotoName();
                CertPhoto2 existing = certLibDao.findByBaseId(baseId);
                if(existing != null){
                    existing.setCertPhotoPath(photoName);
                    existing.setIsOriginalTag(mode);
                    boolean isUpdateSuccess = certLibDao.update(existing);
                    Log.w(TAG,"isUpdateSuccess: "+isUpdateSuccess);
                }else{
                    CertPhoto2 newPhoto = new CertPhoto2();
                    newPhoto.setBaseId(baseId);
                    newPhoto.setCertPhotoPath(photoName);
                    newPhoto.setIsOriginalTag(mode);
                    boolean isAddSuccess = certLibDao.insert(newPhoto);
                    Log.w(TAG,"isAddSuccess: "+isAddSuccess);
                }
            }
        }
    }

    /**
     * Returns null when there is no source bitmap, or when the inner service reports an exception
     * or throws; in those cases loadEntities returns only the reused photos. The inner service is
     * kept in cropService so that onDestroy can release its cropper.
     */
    private List<CertPhotoInfo2> cropByBaseIds(List<String> bridIds) {
        if (sourceBitmap == null) {
            return null;
        }
        cropService = new CertPhotoInfoService(context, bridIds, sourceBitmap);
        List<CertPhotoInfo2> certPhotoInfoList = null;
        try {
            final ResponseCollection<CertPhotoInfo2> response = cropService.load();
            if (!response.hasException()) {
                certPhotoInfoList = response.getData();
                return certPhotoInfoList;
            }
        } catch (ExecuteException e) {
            Log.w(TAG, "getCertPotoInfoByCertTypes: " + e.getMessage());
        }
        return certPhotoInfoList;
    }


    @Override
    public void onDestroy() {
        TaskUtils.destroyQuietly(cropService);
    }
}
