/*
 * Fetches all crop options and converts the raw list reply into one holding CutOption objects.
 * Unlike the sibling fetchers it does not use ResponseCopier. It tests isSuccess, copies the state
 * only on failure, and always copies the session key and request number itself.
 */
package com.quaroren.net.cut;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.net.cut.response.CutOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有的照片裁剪选项列表
 */
public class CutOptionListFetcher implements Executable {

    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseList<CutOption> fetch() {
        GetCutOptionListRequest request = new GetCutOptionListRequest();
        ResponseList<ICutOptionImp> cutOptionCollection = request.execute();
        return toCutOptionList(cutOptionCollection);
    }

    public ResponseList<CutOption> toCutOptionList(ResponseList<ICutOptionImp> cutOptionCollection) {
        ResponseList<CutOption> optionCollection = new ResponseList<>();

        List<CutOption> cutOptions = new ArrayList<>();
        // On success each raw item becomes a CutOption, in list order. On failure the list stays
        // empty and the source state is carried over instead.
        if (cutOptionCollection.isSuccess()) {
            List<ICutOptionImp> imps = cutOptionCollection.getData();
            if(imps != null && imps.size() > 0){
                for(ICutOptionImp imp : imps){
                    cutOptions.add(new CutOption(imp));
                }
            }
        }else{
            optionCollection.setState(cutOptionCollection.getState());
        }

        // An empty list is still set on failure or on null data, so the data is never null.
        optionCollection.setData(cutOptions);
        optionCollection.setSessionKey(cutOptionCollection.getSessionKey());
        optionCollection.setRequestNo(cutOptionCollection.getRequestNo());

        return optionCollection;
    }
}
