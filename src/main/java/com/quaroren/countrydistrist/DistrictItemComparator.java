package com.quaroren.countrydistrist;

import java.util.Comparator;

/**
 * Orders {@link DistrictItem district items} by their pinyin.
 */
public class DistrictItemComparator implements Comparator {
    /**
     * Raw Comparator; an argument that is not a DistrictItem throws ClassCastException.
     */
    @Override
    public int compare(Object a, Object b) {
        return compareItems((DistrictItem) a, (DistrictItem) b);
    }

    /**
     * overload method of compare method
     */
    public int compareItems(DistrictItem item1, DistrictItem item2) {
        // Plain String order on pinyin; a null pinyin on either item throws NullPointerException.
        return item1.getPinyin().compareTo(item2.getPinyin());
    }
}
