/*
 * Converts home-page certificate type objects into the DistrictCertType, CertParamType and
 * CertParamOption shapes, walking down the tree. A type's params become param types, and each
 * param's options become options. Null input at any level yields null rather than an empty list,
 * so callers must check for null.
 */
package com.quaroren.emailyzkz;

import com.com.quaroren.net.homepage.response.HomeCertParamOption;
import com.com.quaroren.net.homepage.response.HomeCertParamType;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CertTypeMapper {

    /**
     * Returns null for a null input. Fields the home type does not carry are filled with empty
     * strings, zeros, 0.0F or null. A converted type keeps only the id, base id, background
     * colour, icon, code, title, params, height, width and receipt flag.
     */
    static DistrictCertType toDistrictCertType(final HomeCertType homeCertType) {
        if (homeCertType != null) {
            return new DistrictCertType(
                    homeCertType.getCredTypeId(),
                    homeCertType.getBaseId(),
                    "",
                    homeCertType.getBgColor(),
                    homeCertType.getIconUrl(),
                    homeCertType.getCode(),
                    homeCertType.getTitle(),
                    "",
                    toCertParamTypes(homeCertType.getParams()),
                    0,
                    0,
                    0,
                    null,
                    0.0F,
                    homeCertType.getHeightMm(),
                    homeCertType.getWidthMm(),
                    0,
                    0,
                    homeCertType.isHasReceipt(),
                    0);
        }
        return null;
    }

    /**
     * An empty collection gives an empty list. Order follows the source collection's iteration
     * order.
     */
    static List<CertParamType> toCertParamTypes(final Collection<HomeCertParamType> hccParamTypes) {

        List<CertParamType> certParamTypes = null;

        if (isNonNull(hccParamTypes)) {
            certParamTypes = new ArrayList<>();
            for (HomeCertParamType hceParamType : hccParamTypes) {

                certParamTypes.add(new CertParamType(
                        hceParamType.getKey(),
                        hceParamType.getTitle(),
                        hceParamType.getUseType(),
                        toCertParamOptions(hceParamType.getParamOptions())));
            }
        }
        return certParamTypes;
    }

    /**
     * Each option keeps its id, title and value. A null option list is passed through as null.
     */
    static List<CertParamOption> toCertParamOptions(final List<HomeCertParamOption> hceParamOptions) {
        List<CertParamOption> certParamOptions = null;
        if(isNonNull(hceParamOptions)) {
            certParamOptions = new ArrayList<>();
            for(HomeCertParamOption hceParamOption : hceParamOptions) {
                certParamOptions.add(new CertParamOption(hceParamOption.getId(),
                        hceParamOption.getTitle(),
                        hceParamOption.getValue()));
            }
        }
        return certParamOptions;
    }

    /**
     * Only tests for null; an empty collection passes.
     */
    static <D> boolean isNonNull(final Collection<D> coll) {
        return coll != null;
    }

}
