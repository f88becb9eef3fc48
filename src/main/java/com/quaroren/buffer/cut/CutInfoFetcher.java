/*
 * Gathers the mask data and the standard data for one baseId into a single response. fetchCutInfo
 * asks a CropMaskExecutor first and builds a CropStandardExecutor only when the mask response
 * succeeds, so a mask failure skips the standard lookup entirely. On either failure the failing
 * response's message and state are copied into the combined response, and its data stays unset.
 */
package com.quaroren.buffer.cut;

import android.content.Context;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.net.cut.response.CutStandardInfo;

import java.sql.SQLException;

/**
 * The fields are set once in the constructor, and each call to fetchCutInfo builds fresh
 * executors, which check the buffer again.
 */
public class CutInfoFetcher implements Executable {
    private Context context;
    private String baseId;
    private String maskAssetPath;
    private String standardAssetPath;
    private long maskVersion;
    private long standardVersion;

    @Override
    public Object execute() throws ExecuteException {
        return fetchCutInfo();
    }

    public CutInfoFetcher(Context context, String baseId, String maskAssetPath, String standardAssetPath, long maskVersion, long standardVersion) {
        this.context = context;
        this.baseId = baseId;
        this.maskAssetPath = maskAssetPath;
        this.standardAssetPath = standardAssetPath;
        this.maskVersion = maskVersion;
        this.standardVersion = standardVersion;
    }

    public ResponseObject<CutInfoBundle> fetchCutInfo() throws ExecuteException {
        try {
            ResponseObject<CutInfoBundle> resultPack = new ResponseObject<>();
            // Building the executor opens the helper and the DAO, which may throw SQLException;
            // the catch below wraps it as ExecuteException.
            ResponseObject<CutMaskInfo> maskPack = new CropMaskExecutor(context, baseId, maskAssetPath, this.maskVersion).fetchMaskInfo();
            if (maskPack.isSuccess()) {
                CutMaskInfo maskInfo = maskPack.getData();
                // baseId is passed as the certName, so the standard row is looked up under the
                // same key as the mask.
                ResponseObject<CutStandardInfo> standardPack = new CropStandardExecutor(context, baseId, standardAssetPath, standardVersion).fetchStandardInfo();
                if (standardPack.isSuccess()) {
                    // On success only the data is set, and the state stays as a new ResponseObject
                    // has it.
                    resultPack.setData(new CutInfoBundle(maskInfo, standardPack.getData()));
                } else {
                    resultPack.setMessage(standardPack.getMessage());
                    resultPack.setState(standardPack.getState());
                }
            } else {
                resultPack.setMessage(maskPack.getMessage());
                resultPack.setState(maskPack.getState());
            }
            return resultPack;
        } catch (SQLException e) {
            throw new ExecuteException("buffer error", e);
        }
    }

    public static class CutInfoBundle {
        public final CutMaskInfo maskInfo;
        public final CutStandardInfo standardInfo;

        CutInfoBundle(CutMaskInfo maskInfo, CutStandardInfo standardInfo) {
            this.maskInfo = maskInfo;
            this.standardInfo = standardInfo;
        }
    }


}
