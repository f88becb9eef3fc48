/*
 * Converts parsed IDataByHumenImp entries into SubmitPhotoInfo objects through
 * CertPhotoMapper.toPhotoRecord, keeping their order.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class HumenDataListMapper {
    public static List<SubmitPhotoInfo> toHumenDatas(List<IDataByHumenImp> imps) {
        List<SubmitPhotoInfo> records = new ArrayList<>();
        // A null list gives an empty list; null entries, such as those parsed from a null data
        // string, stay null.
        if (NullChecks.isNonNullList(imps)) {
            for (IDataByHumenImp imp : imps) {
                SubmitPhotoInfo record = CertPhotoMapper.toPhotoRecord(imp);
                records.add(record);
            }
        }

        return records;
    }
}
