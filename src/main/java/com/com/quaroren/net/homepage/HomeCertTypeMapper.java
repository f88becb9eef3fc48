/*
 * Maps district cert types into home-page cert types, copying the field values one by one.
 * toHomeCertTypes builds one HomeCertType for each entry and calls toParams to convert its
 * parameter types, which convert their options in turn. A null list or collection at either level
 * gives null rather than an empty list. Input order is kept at every level.
 */
package com.com.quaroren.net.homepage;

import com.com.quaroren.net.homepage.response.HomeCertParamOption;
import com.com.quaroren.net.homepage.response.HomeCertParamType;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns district cert types into the cert types shown on the home page; null in, null out.
 */
public class HomeCertTypeMapper {

    public static List<HomeCertType> toHomeCertTypes(List<DistrictCertType> certTypes) {
        // A null input list returns null, but an empty one returns a new empty list. A null
        // element in the list would throw at certType.getId().
        if (certTypes == null)
            return null;
        List<HomeCertType> homeCertTypes = new ArrayList<HomeCertType>();
        for (DistrictCertType certType : certTypes) {
            // Arguments go to the HomeCertType constructor by position. The constant false and the
            // two null values are passed the same for every entry. The flag after them is computed
            // from the source, so a type gets true only when getIcon() returns something other
            // than null.
            homeCertTypes.add(new HomeCertType(certType.getId(), certType.getCode(), certType.getBaseId(),
                    certType.getTitle(), toParams(certType.getParamTypes()), certType.getWidthMm(),
                    certType.getHeightMm(), certType.getBgColor(), false, null, certType.getIcon() != null,
                    certType.getIcon(), null, certType.isHasReceipt()));
        }
        return homeCertTypes;
    }

    /**
     * toHomeCertTypes calls this once for each cert type, converting that type's parameter types.
     */
    private static List<HomeCertParamType> toParams(Collection<CertParamType> paramTypes) {
        if (paramTypes == null)
            return null;
        List<HomeCertParamType> params = new ArrayList<HomeCertParamType>();
        for (CertParamType paramType : paramTypes) {
            // The options list stays null when the source has no option collection. It is an empty
            // list only when that collection exists but is empty.
            List<HomeCertParamOption> options = null;
            if (paramType.getParamOptions() != null) {
                options = new ArrayList<HomeCertParamOption>();
                for (CertParamOption option : paramType.getParamOptions())
                    options.add(new HomeCertParamOption(option.getId(), option.getTitle(), option.getValue()));
            }
            params.add(new HomeCertParamType(paramType.getKey(), paramType.getTitle(), paramType.getUseType(), options));
        }
        return params;
    }
}
