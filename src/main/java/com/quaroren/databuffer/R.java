package com.quaroren.databuffer;

public final class R {

    public static final class string {
        public static final int app_name = 2131165247;
        public static final int idcard_err_all_digital = 2131165720;
        public static final int idcard_err_illegal_birthday = 2131165721;
        public static final int idcard_err_illegal_province = 2131165722;
        public static final int idcard_err_illegal_validatecode = 2131165723;
        public static final int idcard_err_len_not_match = 2131165724;
    }

    public static final class array {
        public static final int idprovince = 2131492868;
        public static final int idprovincecode = 2131492869;
    }
}
