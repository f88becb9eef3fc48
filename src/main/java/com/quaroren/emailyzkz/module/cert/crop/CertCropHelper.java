/*
 * Static lookups that turn a district code or a certificate type into certificate codes and string
 * resource ids for the crop screens.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.DistrictCertType;

public class CertCropHelper {

    public static String[] getCertCodes (String districtCode) {

        // Only the exact code 510000000 yields C01; null and every other code yield C14.
        return districtCode == null ? new String[]{"C14"} :
                districtCode.equals ("510000000") ? new String[]{"C01"} :
                        new String[]{"C14"};
    }

    public static int getSelectPromptRes (DistrictCertType districtCertType) {

        // A non-null type whose base id is anything but C14 gets 0, meaning no prompt resource.
        return districtCertType == null ? R.string.credcam_cert_no_select :
                "C14".equals (districtCertType.getBaseId ()) ? R.string.credcam_select_country_to_visa :
                        0;
    }

    public static int getDefaultNameRes (String districtCode) {

        // The district code is ignored, so every district gets the same name.
        return R.string.visa_default_name;

    }
}
