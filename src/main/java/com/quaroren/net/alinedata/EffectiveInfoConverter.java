/*
 * Maps the server's AlineFaceWidthEffectiveInfo to the local AlineDataRecord and returns null for
 * null input.
 */
package com.quaroren.net.alinedata;

import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.net.alinedata.entity.AlineDataRecord;

class EffectiveInfoConverter {

    static public AlineDataRecord convert(AlineFaceWidthEffectiveInfo fawi) {
        // averageFaceWidth becomes the last constructor argument; the order must match
        // AlineDataRecord's constructor.
        return NullChecker.isNotNull(fawi) ? new AlineDataRecord(fawi.getBrand(), fawi.getBuildIncremental(), fawi.getModel(), fawi.getPictureWidth(), fawi.getPictureHeight(), fawi.getPreviewWidth(), fawi.getPreviewHeight(), fawi.getAverageFaceWidth()) : null;
    }

}
