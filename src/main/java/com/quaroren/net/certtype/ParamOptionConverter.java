/*
 * Converts cached option records into CertParamOption2 objects, copying title and value in source
 * order. ParamTypeConverter calls it for each parameter type's options.
 */
package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.CertParamOption2;

import java.util.ArrayList;
import java.util.List;

class ParamOptionConverter {
    public static List<CertParamOption2> toParamOptions(List<ICacheCertParamOptionImp> src) {
        // Returns null, not an empty list, when NullCheck.isPresent rejects src.
        if (!NullCheck.isPresent(src)) {
            return null;
        }

        List<CertParamOption2> paramOptions = new ArrayList<>();

        for (ICacheCertParamOptionImp o : src) {
            CertParamOption2 option = new CertParamOption2(o.title, o.value);
            paramOptions.add(option);
        }
        return paramOptions;
    }
}
