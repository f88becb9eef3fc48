/*
 * Builds certificate library details for one base id by combining district certificate types with
 * generated effect charts. load gets the types from DistrictCertTypeService and keys them by base
 * id in insertion order. It then passes those ids, along with the original photo loaded from the
 * path stored in RemPrefEver, to EffectChartGenerator. Each generated detail is matched back to
 * its type through its cert name. Failures are logged and give a response with no data and no
 * exception.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.EffectPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的证件LibraryInfoService
 */
public class MyCertLibraryInfoService implements Executable,Destroyable{

    private static final String TAG = "GetMyCertLibraryInfoService";

    private Context context;
    private String baseId;
    private EffectPhotoRepository certLibDao;
    private EffectChartGenerator cropService;

    public MyCertLibraryInfoService(Context context, String baseId){
        this.context = context;
        this.baseId = baseId;
        certLibDao = new EffectPhotoRepository(context);
    }

    @Override
    public Object execute(){
        return load();
    }

    public ResponseCollection<CertLibDetail> load(){
        Log.w(TAG, "GetMyCertLibraryInfoService: "+"start... ");
        ResponseCollection<CertLibDetail> certLibDetailInfoResponses = new ResponseCollection<CertLibDetail>();

        // LinkedHashMap keeps the order from DistrictCertTypeService, so the ids reach the
        // generator in that order. A repeated base id keeps its first position but takes the later
        // entry.
        Map<String, DistrictCertType> districtCertTypeMap = new LinkedHashMap<String, DistrictCertType>();
        // An empty baseId returns an empty response without calling any service.
        if(!TextUtils.isEmpty(baseId)){
            List<DistrictCertType> districtCertTypeList = loadDistrictCertTypes();
            if(districtCertTypeList != null && districtCertTypeList.size()>0){
                for (DistrictCertType districtCertType : districtCertTypeList) {
                    districtCertTypeMap.put(districtCertType.getBaseId(), districtCertType);
                }
            }
            if(districtCertTypeMap != null && districtCertTypeMap.size() > 0){
                List<CertLibDetail> myCertLibInfos = buildInfos(districtCertTypeMap);
                if (myCertLibInfos != null && myCertLibInfos.size() > 0) {
                    certLibDetailInfoResponses.setData(myCertLibInfos);
                }else{
                    Log.w(TAG, "myCertLibInfos is null");
                }
            }else{
                Log.w(TAG, "districtCertTypeMap: " + "is null");
            }
            Log.w(TAG, "GetMyCertLibraryInfoService: "+"end... ");
        }
        return certLibDetailInfoResponses;

    }

    /**
     * Returns the service's data on success, which can be null when that service set none. Returns
     * an empty list when the service reported an exception or threw.
     */
    private List<DistrictCertType> loadDistrictCertTypes() {
        List<DistrictCertType> districtCertTypeList = new ArrayList<DistrictCertType>();
        DistrictCertTypeService  districtCertTypeService = new DistrictCertTypeService(context,baseId);
        try {
            final ResponseCollection<DistrictCertType> response = districtCertTypeService.load();
            if(!response.hasException()) {
                districtCertTypeList = response.getData();
                return districtCertTypeList;
            }else{
                response.setException(response.getException());
            }
        } catch (ExecuteException e) {
            Log.w(TAG, "getAllDistrictCertType: " + e.getMessage());
        }
        return districtCertTypeList;
    }

    /**
     * Each detail's cert name is used as the key into districtCertTypeMap to attach its type and
     * to take the checked state from that type's hasReceipt flag.
     */
    private List<CertLibDetail> buildInfos(Map<String, DistrictCertType> districtCertTypeMap){
        List<String> baseIdList = new ArrayList<String>();
        for(String baseId:districtCertTypeMap.keySet()){
            baseIdList.add(baseId);
        }
        List<CertLibDetail> certLibInfoList = new ArrayList<CertLibDetail>();
        // Loaded before the id check and passed even when null, so a missing original photo is
        // left to the generator to handle.
        Bitmap originalBitmap = loadOriginalBitmap();
        if (baseIdList != null && baseIdList.size() > 0) {
            cropService = new EffectChartGenerator(context, baseIdList, originalBitmap, 1);
            try {
                final ResponseCollection<CertLibDetail> myCertLibRes = cropService.generate();
                if (!myCertLibRes.hasException()) {
                    certLibInfoList = myCertLibRes.getData();
                    for (CertLibDetail certLibDetail : certLibInfoList) {
                        String districtCode = certLibDetail.getCertName();
                        certLibDetail.setCertType(districtCertTypeMap.get(districtCode));
                        certLibDetail.setChecked(districtCertTypeMap.get(districtCode).isHasReceipt());
                    }
                }else{
                    Log.w(TAG, "generatedEffectChartByBaseIdsService: " +
                            myCertLibRes.getException().getMessage());
                }
            } catch (ExecuteException e) {
                Log.w(TAG, "getMyCertLibraryInfosByBaseId: " + e.getMessage());
            }
        } else {
            Log.w(TAG," getOriginalBmp() or baseIdList is null ");
        }
        return certLibInfoList;
    }

    /**
     * An empty stored path gives a null bitmap. The stored info itself is read without a null
     * check, so it must exist before this runs, which MyCertLibraryAllDataService checks before
     * creating this service.
     */
    private Bitmap loadOriginalBitmap(){
        Bitmap originalBitmap = null;
        String originalBitmapPath = RemPrefEver.getInstance().getCertLibOriginalInfo().getCertOriginalPhotoPath();
        if(!TextUtils.isEmpty(originalBitmapPath)) {
            originalBitmap = BitmapUtil.loadLocalBitmap(originalBitmapPath);
        }
        return originalBitmap;
    }


    @Override
    public void onDestroy(){
        TaskUtils.destroyQuietly(cropService);
    }
}
