package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.PhotoCheckResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Always returns a list, empty when the input is null. Null elements become null entries.
 */
public class MachineDataListMapper {
    public static List<PhotoCheckResult> toMachineDatas(List<IDataByMachineImp> imps) {
        List<PhotoCheckResult> records = new ArrayList<>();
        if (NullChecks.isNonNullList(imps)) {
            for (IDataByMachineImp imp : imps) {
                PhotoCheckResult record = CertPhotoMapper.toReceiptInfo(imp);
                records.add(record);
            }
        }

        return records;
    }
}
