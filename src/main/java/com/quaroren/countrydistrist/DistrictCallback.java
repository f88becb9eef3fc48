/*
 * Declares a single callback that receives a loaded district cert type.
 */
package com.quaroren.countrydistrist;

import com.quaroren.net.certtype.response.DistrictCertType;

public interface DistrictCallback {
    public void onLoaded(DistrictCertType parent);
}
