/*
 * Relative endpoint paths for the crop requests. Each request class prefixes one of them with
 * "as/" to form its path.
 */
package com.quaroren.net.cut;

class CutUrls {
    static String standardByCertUrl = "open/template/getCutStandardByCertTypeBaseId";

    static String standardListUrl = "open/template/getCutStandardList";

    static String maskByCertUrl = "open/template/getCutMaskByCertTypeBaseId";

    static String maskListUrl = "open/template/getCutMaskList";

    static String cutOptionListUrl = "open/cutoption/getlist";
}
