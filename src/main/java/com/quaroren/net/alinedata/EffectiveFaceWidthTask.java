/*
 * Executable task that asks the server for the face width recorded for an exact brand, build
 * incremental and model. execute runs a GetExactEffectiveFaceWidthRequest and returns its reply
 * converted into a ResponseSingle of AlineDataRecord, keeping session key, request number and any
 * exception.
 */
package com.quaroren.net.alinedata;

import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.alinedata.entity.AlineDataRecord;

public class EffectiveFaceWidthTask implements Executable {
    private String brand;
    private String buildIncremental;
    private String model;


    public EffectiveFaceWidthTask(String brand, String buildIncremental, String model) {
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }


    @Override
    public Object execute() {
        // Returns the converted ResponseSingle as a plain Object to satisfy Executable.
        return fetchEffectiveFaceWidth();
    }

    public ResponseSingle<AlineDataRecord> fetchEffectiveFaceWidth() {
        return convertResponse(new GetExactEffectiveFaceWidthRequest(brand, buildIncremental, model).execute());
    }

    public ResponseSingle<AlineDataRecord> convertResponse(ResponseSingle<AlineFaceWidthEffectiveInfo> src) {
        ResponseSingle<AlineDataRecord> dest = new ResponseSingle<>();
        ResponseCopier.copyResponseMeta(src, dest);
        // With no data, dest keeps a null payload but still carries src's exception, so callers
        // should check the exception before reading the data.
        if (NullChecker.isNotNull(src.getData())) {
            dest.setData(EffectiveInfoConverter.convert(src.getData()));
        }
        return dest;
    }
}
