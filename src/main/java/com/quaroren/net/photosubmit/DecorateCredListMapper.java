/*
 * Converts parsed IDataByDecorateCredImp entries into PhotoTimeRecord objects through
 * CertPhotoMapper.toPhotoInfo, keeping their order.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.PhotoTimeRecord;

import java.util.ArrayList;
import java.util.List;

class DecorateCredListMapper {
    public static List<PhotoTimeRecord> toDecorateCreds(List<IDataByDecorateCredImp> imps) {
        List<PhotoTimeRecord> records = new ArrayList<>();
        // A null list gives an empty list; null entries, such as those parsed from a null data
        // string, stay null.
        if (NullChecks.isNonNullList(imps)) {
            for (IDataByDecorateCredImp imp : imps) {
                PhotoTimeRecord record = CertPhotoMapper.toPhotoInfo(imp);
                records.add(record);
            }
        }

        return records;
    }
}
