/*
 * Loads the certificate library details, choosing between two sources based on whether
 * original-photo info is stored in RemPrefEver. With stored info, it first asks
 * MyCertLibraryInfoService for the given base id and flags the first result as expired. If that
 * yields nothing, or no info is stored, it falls back to MyCertLibraryInfoService2 and flags the
 * first result as not expired. Only the fallback's failure is passed on as the response exception.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

import java.util.List;

/**
 * 我的证照库全部数据Service
 */
public class MyCertLibraryAllDataService implements Executable{

    private static final String TAG = "GetMyCertLibraryAllDataService";

    private Context context;
    private String baseId;
    public MyCertLibraryAllDataService(Context context, String baseId){
        this.context = context;
        this.baseId = baseId;
    }

    @Override
    public Object execute() {
        return load();
    }

    public ResponseCollection<CertLibDetail> load(){
        ResponseCollection<CertLibDetail> certLibDetailInfoResponses =
                new ResponseCollection<CertLibDetail>();
        // Set when the first source is skipped or gives no usable data, which triggers the
        // fallback below.
        boolean isIniTService = false;
        CertLibOriginalInfo originalInfoEntity = RemPrefEver.getInstance().getCertLibOriginalInfo();
        if(originalInfoEntity != null){
            ResponseCollection<CertLibDetail> mCertLibDetailInfoResponses = null;
            MyCertLibraryInfoService myCertLibraryInfoService  = new  MyCertLibraryInfoService(context,baseId);
            mCertLibDetailInfoResponses = myCertLibraryInfoService.load();
            if(mCertLibDetailInfoResponses != null && !mCertLibDetailInfoResponses.hasException()){
                List<CertLibDetail> MyCertLibraryPeopleInfos = mCertLibDetailInfoResponses.getData();
                if(MyCertLibraryPeopleInfos  != null && MyCertLibraryPeopleInfos.size() >0){
                    // Only the first element carries the expired flag; the others are left as
                    // returned.
                    MyCertLibraryPeopleInfos.get(0).setExpired(true);
                    certLibDetailInfoResponses.setData(MyCertLibraryPeopleInfos);
                }else{
                    isIniTService = true;
                    Log.w(TAG,"GetMyCertLibraryInfoService is null");
                }
            }else{
                isIniTService = true;
                Log.w(TAG,"MyCertLibraryInfoNullService is Exception : "+mCertLibDetailInfoResponses.getException().getMessage());
            }
        }else{
            isIniTService = true;
            Log.w(TAG,"originalInfoEntity is null");
        }

        if(isIniTService){
            ResponseCollection<CertLibDetail> myCertNullLibDetailInfoResponses =
                    null;
            MyCertLibraryInfoService2  service2 = new  MyCertLibraryInfoService2(context);
            myCertNullLibDetailInfoResponses = service2.queryMyCertLibraryInfos();
            if(myCertNullLibDetailInfoResponses != null && !myCertNullLibDetailInfoResponses.hasException()){
                List<CertLibDetail> MyCertLibraryPeopleInfos = myCertNullLibDetailInfoResponses.getData();
                if(MyCertLibraryPeopleInfos  != null && MyCertLibraryPeopleInfos.size() >0){
                    // The same single-element flag, set to false to mark data from the fallback.
                    MyCertLibraryPeopleInfos.get(0).setExpired(false);
                    certLibDetailInfoResponses.setData(MyCertLibraryPeopleInfos);
                }else{
                    Log.w(TAG,"MyCertLibraryInfoNullService is null");
                    // The fallback returned no data without reporting an exception, so whatever
                    // exception object it holds is copied as is.
                    certLibDetailInfoResponses.setException(myCertNullLibDetailInfoResponses.getException());
                }
            }else{
                Log.w(TAG,"MyCertLibraryInfoNullService is Exception : "+myCertNullLibDetailInfoResponses.getException().getMessage());
                certLibDetailInfoResponses.setException(myCertNullLibDetailInfoResponses.getException());
            }
        }
        return certLibDetailInfoResponses;
    }
}
