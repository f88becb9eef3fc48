/*
 * Fetches the district certificate types for one base id through DistrictCertTypeListLoader and
 * rebuilds them into a flat list. Only four top-level entries are used. The children of C23 come
 * first, then the C14 entry and the C13 entry with their children cleared, then the children of
 * C24; all other entries are dropped. A failed response becomes an exception carrying the server
 * message.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.List;

public class DistrictCertTypeService implements Executable{

    private static final String TAG = "GetDistrictCertTypesByDistrictCodeService";

    private Context context;
    private String baseId;

    public DistrictCertTypeService(Context context, String baseId){
        this.context = context;
        this.baseId = baseId;
    }

    @Override
    public Object execute() throws ExecuteException {
        return load();
    }

    public ResponseCollection<DistrictCertType> load() throws ExecuteException{
        ResponseCollection<DistrictCertType> response  = new ResponseCollection<DistrictCertType>();
        List<DistrictCertType> districtCertTypeList = null;
        Log.e(TAG,"GetDistrictCertTypesByDistrictCodeService");
        ResponseList<DistrictCertType> certTypesResponse = new DistrictCertTypeListLoader(context, baseId).fetchDistrictCertTypes();
        // If certTypesResponse is null, the else branch reports an error without a server message.
        if (certTypesResponse != null && certTypesResponse.isSuccess()) {
            districtCertTypeList = certTypesResponse.getData();
            List<DistrictCertType> certTypeList = new ArrayList<DistrictCertType>();
            DistrictCertType holdCertType = null;
            DistrictCertType baptismalCertType = null;
            List<DistrictCertType> rgsCertTypes = null;
            List<DistrictCertType> chsCertTypes = null;
            //重新组装证件列表
            if( districtCertTypeList != null && !districtCertTypeList.isEmpty() ){
                for (DistrictCertType districtCertType : districtCertTypeList) {
                    if(districtCertType == null){
                        continue;
                    }
                    // If a code appears more than once, the last matching entry wins.
                    if( districtCertType.getBaseId().equals("C23")){
                        rgsCertTypes = districtCertType.getChildren();
                    }else if(districtCertType.getBaseId().equals("C24")){
                        chsCertTypes = districtCertType.getChildren();
                    }else if(districtCertType.getBaseId().equals("C13")){
                        // Children are cleared so that the entry is added to the list without its
                        // child list.
                        districtCertType.setChildren(null);
                        baptismalCertType = districtCertType;
                    }else if(districtCertType.getBaseId().equals("C14")){
                        districtCertType.setChildren(null);
                        holdCertType = districtCertType;
                    }
                }
                // Example: a response [C13, C23{x, y}, C99, C24{z}, C14] becomes [x, y, C14, C13,
                // z].
                if (rgsCertTypes != null){
                    certTypeList.addAll(rgsCertTypes);
                }
                if(holdCertType != null){
                    certTypeList.add(holdCertType);
                }
                if(baptismalCertType != null){
                    certTypeList.add(baptismalCertType);
                }
                if(chsCertTypes != null){
                    certTypeList.addAll(chsCertTypes);
                }
                response.setData(certTypeList);
            }

        } else {
            response.setException(new ExceptionInfo(certTypesResponse != null ? certTypesResponse.getMessage() : "Empty response"));
        }
        return response;
    }
}
