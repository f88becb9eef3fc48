/*
 * Fetches all crop standards and converts the raw collection reply into one holding
 * CutStandardInfo objects. fetch runs a GetCutStandardListRequest. toCutStandardInfoList copies
 * the session key, request number and any exception, maps each item, and always sets a list.
 */
package com.quaroren.net.cut;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.cut.response.CutStandardInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 获取所有的照片裁成证件照的标准列表
 */
public class CutStandardListFetcher implements Executable {

    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseCollection<CutStandardInfo> fetch() {
        GetCutStandardListRequest request = new GetCutStandardListRequest();
        ResponseCollection<ICutStandardInfoImp> collection = request.execute();
        return toCutStandardInfoList(collection);
    }

    public ResponseCollection<CutStandardInfo> toCutStandardInfoList(ResponseCollection<ICutStandardInfoImp> collection) {
        ResponseCollection<CutStandardInfo> standardInfoCollection = new ResponseCollection<>();

        ResponseCopier.copyState(collection, standardInfoCollection);

        List<CutStandardInfo> standardInfos = new ArrayList<>();
        // Null or empty data leaves the list empty, and so does an exception.
        if(!collection.hasException()) {
            Collection<ICutStandardInfoImp> imps = collection.getData();
            if(imps != null && imps.size() > 0){
                for(ICutStandardInfoImp imp : imps){
                    standardInfos.add(new CutStandardInfo(imp));
                }
            }
        } else {
            // copyState has already copied this exception, so this sets the same value a second
            // time.
            standardInfoCollection.setException(collection.getException());
        }

        // The data set here is never null, so it can be iterated without a check.
        standardInfoCollection.setData(standardInfos);
        return standardInfoCollection;
    }
}
