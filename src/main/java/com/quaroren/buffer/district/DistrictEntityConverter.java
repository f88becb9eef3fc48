/*
 * Copies fields between the network response types and the two table entities in both directions,
 * and a null source yields null in every method. The District pair recurses through the parent
 * chain, so a whole ancestry is copied in one call. The CredHandling pair is flat and never
 * touches baiduCode, so that column is filled separately by the DAO's insertBaiduCode before the
 * row is stored.
 */
package com.quaroren.buffer.district;

import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.district.response.District;

class DistrictEntityConverter {
    /**
     * Recurses only while a parent exists, so a District with two ancestors yields three linked
     * entities; the chain stops at the first District whose getParent is null.
     */
    public static ORMLiteDistrictEntity toDistrictEntity(District source) {
        ORMLiteDistrictEntity target = null;
        if (source == null)
            target = null;
        else {
            target = new ORMLiteDistrictEntity();
            // Names differ between the two sides: nameAbbr maps to abbr, level to layer and
            // parentDistrictCode to parentCode. Keep both directions in step when adding a field.
            target.setAbbr(source.getNameAbbr());
            target.setCode(source.getCode());
            target.setLayer(source.getLevel());
            target.setName(source.getName());
            target.setParentCode(source.getParentDistrictCode());
            target.setSpell(source.getSpell());
            target.setStandardName(source.getStandardName());
            target.setFullName(source.getFullName());
            target.setSort(source.getSort());
            target.setUseCount(source.getUseCount());

            if (source.getParent() != null) {
                target.setParent(toDistrictEntity(source.getParent()));
            }
        }

        return target;
    }

    public static District toDistrict(ORMLiteDistrictEntity source) {
        District target = null;
        if (source == null)
            target = null;
        else {
            target = new District();
            target.setNameAbbr(source.getAbbr());
            target.setCode(source.getCode());
            target.setLevel(source.getLayer());
            target.setName(source.getName());
            target.setParentDistrictCode(source.getParentCode());
            target.setSpell(source.getSpell());
            target.setStandardName(source.getStandardName());
            target.setUseCount(source.getUseCount());
            target.setSort(source.getSort());
            target.setFullName(source.getFullName());
            // Unlike toDistrictEntity, this always calls itself and relies on the null check at
            // the top to stop after the last ancestor.
            target.setParent(toDistrict(source.getParent()));


        }

        return target;
    }


    /**
     * Flat copy of the seven shared fields; this side has no parent object, only the parentCode
     * value.
     */
    public static ORMLiteCredHandlingDistrictEntity toCredHandlingEntity(CredHandlingDistrict source) {
        ORMLiteCredHandlingDistrictEntity target = null;
        if (source == null)
            target = null;
        else {
            target = new ORMLiteCredHandlingDistrictEntity();
            target.setCode(source.getCode());
            target.setName(source.getName());
            target.setParentCode(source.getParentCode());
            target.setEnabled(source.isEnabled());
            target.setLevel(source.getLevel());
            target.setStandardName(source.getStandardName());
            target.setSimpleAllName(source.getSimpleAllName());
        }

        return target;
    }

    /**
     * Inverse of toCredHandlingEntity. The buffer task uses it for cached hits, so the stored
     * simpleAllName is returned as is rather than rebuilt from a parent.
     */
    public static CredHandlingDistrict toCredHandlingDistrict(ORMLiteCredHandlingDistrictEntity source) {
        CredHandlingDistrict target = null;
        if (source == null)
            target = null;
        else {
            target = new CredHandlingDistrict();
            target.setCode(source.getCode());
            target.setName(source.getName());
            target.setEnabled(source.isEnabled());
            target.setLevel(source.getLevel());
            target.setParentCode(source.getParentCode());
            target.setStandardName(source.getStandardName());
            target.setSimpleAllName(source.getSimpleAllName());
        }

        return target;
    }


}
