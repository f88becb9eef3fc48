/*
 * Fixed resource ID constants for the ID card checks, grouped by resource kind in nested classes.
 */
package com.quaroren.resource;

/**
 * Resource IDs used by the ID card checks.
 **/
@SuppressWarnings("unused")
public final class Resources2 {
    /**
     * IDs of the province resources.
     */
    public static final class ProvinceIds {
        public static final int idprovince = 0x7f0c0004;
        public static final int idprovincecode = 0x7f0c0005;
    }

    /**
     * These are plain literals, not references to a generated R class, so they do not follow
     * changes when resources are regenerated.
     */
    public static final class StringIds {
        public static final int app_name=2131165247;

        public static final int idcard_err_all_digital=2131165720;
        public static final int idcard_err_illegal_birthday=2131165721;
        public static final int idcard_err_illegal_province=2131165722;
        public static final int idcard_err_illegal_validatecode=2131165723;
        public static final int idcard_err_len_not_match=2131165724;
    }
}
