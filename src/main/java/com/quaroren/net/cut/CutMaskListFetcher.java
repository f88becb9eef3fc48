/*
 * Fetches all mask records and converts the raw collection reply into one holding CutMaskInfo
 * objects. fetch runs a GetCutMaskListRequest. toCutMaskInfoList then copies the session key,
 * request number and any exception, and maps each item.
 */
package com.quaroren.net.cut;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.cut.response.CutMaskInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 获取所有的人脸识别蒙板信息列表
 */
public class CutMaskListFetcher implements Executable {

    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseCollection<CutMaskInfo> fetch() {
        GetCutMaskListRequest request = new GetCutMaskListRequest();
        ResponseCollection<ICutMaskInfoImp> cutMaskInfoCollection = request.execute();
        return toCutMaskInfoList(cutMaskInfoCollection);
    }

    public ResponseCollection<CutMaskInfo> toCutMaskInfoList(ResponseCollection<ICutMaskInfoImp> cutMaskInfoCollection) {
        ResponseCollection<CutMaskInfo> maskInfoCollection = new ResponseCollection<>();

        ResponseCopier.copyState(cutMaskInfoCollection, maskInfoCollection);

        // The result always receives this list. It stays empty on an exception, on a null payload
        // or when there are no items, so the data set here is never null.
        List<CutMaskInfo> cutMaskInfos = new ArrayList<>();
        if(!cutMaskInfoCollection.hasException() && cutMaskInfoCollection.getData() != null) {
            Collection<ICutMaskInfoImp> imps = cutMaskInfoCollection.getData();
            if(imps != null && imps.size() > 0){
                for(ICutMaskInfoImp imp : imps){
                    // Each raw item becomes one CutMaskInfo, added in the source collection's
                    // iteration order; two items give a two-element list.
                    cutMaskInfos.add(new CutMaskInfo(imp));
                }
            }
        }

        maskInfoCollection.setData(cutMaskInfos);
        return maskInfoCollection;
    }
}
