/*
 * Lazily created singleton that turns a list of district cert types into the pinyin of each title,
 * in list order, using a new PinyinConverter per call. Each call refills one shared list and
 * returns that same list.
 */
package com.quaroren.countrydistrist;

import android.util.Log;

import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.List;

public class DistrictPinyinCache {

    private List<String> cachedPinyins;

    private static DistrictPinyinCache instance;

    private DistrictPinyinCache() {

    }

    public static DistrictPinyinCache getInstance() {
        if (instance == null) {
            instance = new DistrictPinyinCache();
        }
        return instance;
    }

    public List<String> toPinyinList(List<DistrictCertType> districtList) {
        // assume that there is no "duoyin" chinese character
        // 目前暂不支持多音字

        if (districtList == null) {
            Log.w("NationHanziToPinyinData", "districtList is NULL");
            // Null input yields null rather than an empty list.
            return null;
        }

        PinyinConverter converter = new PinyinConverter();

        if (cachedPinyins == null) {
            cachedPinyins = new ArrayList<String>();
        } else {
            // The list is cleared, not replaced, so a list returned by an earlier call has its
            // contents overwritten.
            cachedPinyins.clear();
        }

        for (DistrictCertType district : districtList) {
            cachedPinyins.add(converter.toPinyin(district.getTitle()));
        }

        return cachedPinyins;
    }
}
