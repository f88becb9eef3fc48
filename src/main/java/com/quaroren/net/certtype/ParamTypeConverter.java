/*
 * Converts a collection of cached parameter types into a new list of CertParamType2, in the
 * collection's iteration order. Each entry's options are converted by ParamOptionConverter.
 */
package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.CertParamType2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ParamTypeConverter {
    public static List<CertParamType2> toParamTypes(Collection<ICacheCertParamTypeImp> src) {
        // Returns null rather than an empty list when NullCheck.isPresent rejects src.
        if (!NullCheck.isPresent(src)) {
            return null;
        }

        List<CertParamType2> paramTypes = new ArrayList<>();

        for (ICacheCertParamTypeImp imp : src) {
            // An option list that ParamOptionConverter rejects becomes null inside the
            // CertParamType2, not an empty list.
            CertParamType2 paramType = new CertParamType2(imp.key, imp.title, ParamOptionConverter.toParamOptions(imp.paramOptions));
            paramTypes.add(paramType);
        }
        return paramTypes;
    }
}
