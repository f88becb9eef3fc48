/*
 * Keeps the stored value of credential types that need a receipt style up to date. It asks the
 * basic-data version service for the current version of that data set and compares it with the
 * version saved beside the stored value in preferences. Only when the stored record is missing or
 * older does it fetch the value from ReceiptStyleClient and save it with the new version. A failed
 * version request ends silently, a failed fetch is logged, and the method returns null.
 */
package com.quaroren.emailyzkz.background;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.ReceiptStyleClient;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.splash.entity.DelimitedRecord;

/**
 * 同步需要显示回执样式的证件类型
 */
public class SyncReceiptStyleCredTypeTask implements Executable {
    private final String tag = "SyncBufferNeedShowReceiptStyleCredTypeService";

    @Override
    public Object execute() {
        return syncReceiptStyleCredTypes();
    }

    public Void syncReceiptStyleCredTypes() {
        ReceiptStyleClient receiptStyleClient = new ReceiptStyleClient();
        BasicDataVersionRequest basicDataVersionRequest = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.NeedShowReceiptStyleCredType.getKey());
        ResponseSingle<Integer> receiptStyleCertTypeResp = (ResponseSingle<Integer>) basicDataVersionRequest.execute();
        if (!receiptStyleCertTypeResp.hasException()) {
            // The Integer data is unboxed into a long, so the data must be non-null whenever no
            // exception is reported.
            long version = receiptStyleCertTypeResp.getData();
            boolean shouldUpdateReceiptStyleCert = false;
            if (RemPrefEver.getInstance().getReceiptStyleCertType() == null) {
                shouldUpdateReceiptStyleCert = true;
                Log.w(tag, tag + " 本地不存在需要更新");
            } else {
                // The comparison is strict. A stored id of 5 against server version 5 fetches
                // nothing, while version 6 triggers a refresh. The stored id holds the version
                // written by the last successful save.
                if (version > RemPrefEver.getInstance().getReceiptStyleCertType().getId()) {
                    shouldUpdateReceiptStyleCert = true;
                }
            }
            if (shouldUpdateReceiptStyleCert) {
                ResponseSingle<String> receiptStyleResponseSingle = receiptStyleClient.fetchReceiptStyle();
                if (!receiptStyleResponseSingle.hasException()) {
                    String receiptStyleCredType = receiptStyleResponseSingle.getData();
                    // The fetched string is saved with the version it was checked against, so the
                    // next run compares against this version.
                    DelimitedRecord delimitedRecord = new DelimitedRecord(receiptStyleCredType, version);
                    RemPrefEver.getInstance().setReceiptStyleCertType(delimitedRecord);
                } else {
                    Log.e(tag, receiptStyleResponseSingle.getException().getMessage());
                }
            } else {
                Log.w(tag, tag + " 不需要更新");
            }
        }
        return null;
    }
}
